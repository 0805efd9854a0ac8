package app.core;

/**
 * The click aspect of @CallbackMarker handlers under the name some woven code uses (see
 * CallbackMarkerAspect).
 */
public class CallbackAspect extends CallbackMarkerAspect {

    private static final CallbackAspect INSTANCE = new CallbackAspect();

    public static CallbackAspect instance() {
        return INSTANCE;
    }
}
