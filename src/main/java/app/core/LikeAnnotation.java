package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that needs a signed-in user: the login aspect runs it at once when signed in,
 * else shows the login page first. fromModule / fromContent tell the login page where it came from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LikeAnnotation {
    String fromModule() default "";

    String fromContent() default "";
}
