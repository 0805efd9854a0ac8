package app.core;

/**
 * Screen metrics of the device: width in pixels and the display density (the scale the
 * User-Agent reports).
 */
public class LibraryInitializer extends ScreenUtils {

    public static float getScale() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().density;
    }
}
