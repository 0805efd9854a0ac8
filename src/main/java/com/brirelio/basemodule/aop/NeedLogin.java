package com.brirelio.basemodule.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that needs a signed-in user (see NeedLoginAspect); fromModule / fromContent tell
 * the login page where it came from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedLogin {
    String fromModule() default "";

    String fromContent() default "";
}
