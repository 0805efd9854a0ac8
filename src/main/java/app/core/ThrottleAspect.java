package app.core;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The @CallbackMarker aspect under the name some screens use (see CallbackMarkerAspect): a handler
 * runs only if it did not run within its interval.
 */
public class ThrottleAspect extends CallbackMarkerAspect {

    private static final ThrottleAspect INSTANCE = new ThrottleAspect();

    public static ThrottleAspect getInstance() {
        return INSTANCE;
    }

    public void throttle(ProceedingJoinPoint joinPoint, CallbackMarker marker) throws Throwable {
        around(joinPoint, marker);
    }
}
