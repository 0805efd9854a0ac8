package app.core;

/**
 * The click aspect of @CallbackMarker handlers under the name some screens use (see
 * CallbackMarkerAspect).
 */
public class AspectWeaver extends CallbackMarkerAspect {

    private static final AspectWeaver INSTANCE = new AspectWeaver();

    public static AspectWeaver aspectOf() {
        return INSTANCE;
    }

    public static AspectWeaver getInstance() {
        return INSTANCE;
    }
}
