package app.core;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The login aspect of @LikeAnnotation methods under the name some screens use (see
 * LoginInterceptAspect; the prompt window is shared).
 */
public class LikeAnnotationAspect extends LoginInterceptAspect {

    private static final LikeAnnotationAspect ASPECT = new LikeAnnotationAspect();

    public static LikeAnnotationAspect aspectOf() {
        return ASPECT;
    }

    public void around(ProceedingJoinPoint joinPoint, LikeAnnotation annotation) throws Throwable {
        checkLogin(joinPoint, annotation);
    }
}
