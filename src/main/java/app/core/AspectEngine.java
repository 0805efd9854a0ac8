package app.core;

/**
 * The login aspect of @LikeAnnotation methods under the name some screens use (see
 * LoginInterceptAspect; the prompt window is shared).
 */
public class AspectEngine extends LoginInterceptAspect {

    private static final AspectEngine ENGINE = new AspectEngine();

    public static AspectEngine getInstance() {
        return ENGINE;
    }
}
