package app.core;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Runs a @CallbackMarker click handler only if the same handler did not run for the same view
 * (arguments) within its interval (CallbackMarker.value() ms), so a double tap acts once.
 */
public class CallbackMarkerAspect {

    private static final CallbackMarkerAspect INSTANCE = new CallbackMarkerAspect();

    private long lastTime;
    private String lastTag;

    public static CallbackMarkerAspect aspectOf() {
        return INSTANCE;
    }

    public synchronized void around(ProceedingJoinPoint joinPoint, CallbackMarker marker) throws Throwable {
        String tag = joinPoint.getSignature().toLongString() + java.util.Arrays.toString(joinPoint.getArgs());
        long now = System.currentTimeMillis();
        if (tag.equals(lastTag) && now - lastTime < marker.value()) {
            return;
        }
        lastTime = now;
        lastTag = tag;
        joinPoint.proceed();
    }

    public void aroundCallback(ProceedingJoinPoint joinPoint, CallbackMarker marker) throws Throwable {
        around(joinPoint, marker);
    }

    public void aroundClick(ProceedingJoinPoint joinPoint, CallbackMarker marker) throws Throwable {
        around(joinPoint, marker);
    }
}
