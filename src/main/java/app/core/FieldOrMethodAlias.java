/*
 * Annotation, kept at runtime for reflection, that gives a field or method a primary alias and
 * optional alternate names.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface FieldOrMethodAlias {
    String value();

    // Empty by default, so only value applies.
    String[] alternate() default {};
}
