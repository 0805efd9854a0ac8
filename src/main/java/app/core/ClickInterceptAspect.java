package app.core;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The click aspect of @CallbackMarker handlers under the name the output tab uses (see
 * CallbackMarkerAspect): a repeated click within the marker's interval is dropped.
 */
public class ClickInterceptAspect extends CallbackMarkerAspect {

    private static final ClickInterceptAspect INSTANCE = new ClickInterceptAspect();

    public static ClickInterceptAspect aspectOf() {
        return INSTANCE;
    }

    public void intercept(ProceedingJoinPoint joinPoint, CallbackMarker marker) throws Throwable {
        around(joinPoint, marker);
    }
}
