package app.core;

/**
 * The click aspect of @CallbackMarker handlers under the name some screens use (see
 * CallbackMarkerAspect).
 */
public class AspectHandler extends CallbackMarkerAspect {

    private static final AspectHandler INSTANCE = new AspectHandler();

    public static AspectHandler aspectOf() {
        return INSTANCE;
    }

    public static AspectHandler getInstance() {
        return INSTANCE;
    }
}
