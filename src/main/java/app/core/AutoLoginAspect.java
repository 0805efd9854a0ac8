package app.core;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The advice of @AutoLogin methods: the same login gate as @LikeAnnotation (LoginInterceptAspect),
 * with no source module named for the login page.
 */
public class AutoLoginAspect {

    private static final AutoLoginAspect INSTANCE = new AutoLoginAspect();

    private static final LikeAnnotation NO_SOURCE = new LikeAnnotation() {
        @Override
        public String fromModule() {
            return "";
        }

        @Override
        public String fromContent() {
            return "";
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return LikeAnnotation.class;
        }
    };

    public static AutoLoginAspect aspectOf() {
        return INSTANCE;
    }

    public void around(ProceedingJoinPoint joinPoint, AutoLogin annotation) throws Throwable {
        LoginInterceptAspect.aspectOf().intercept(joinPoint, NO_SOURCE);
    }
}
