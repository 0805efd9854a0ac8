package app.core;

/**
 * The click aspect of @CallbackMarker handlers under the name some screens use (see
 * CallbackMarkerAspect).
 */
public class AspectRunner extends CallbackMarkerAspect {

    private static final AspectRunner INSTANCE = new AspectRunner();

    public static AspectRunner aspectOf() {
        return INSTANCE;
    }

    public static AspectRunner getInstance() {
        return INSTANCE;
    }
}
