package app.core;

/**
 * Screen size in pixels (see com.brirelio.baselib.utils.ScreenUtils); screenWidth is the width
 * read by ensureInitialized, which the first use of this class runs.
 */
public class ScreenUtils extends com.brirelio.baselib.utils.ScreenUtils {

    public static int screenWidth;

    static {
        ensureInitialized();
    }

    public static void ensureInitialized() {
        if (screenWidth <= 0) {
            screenWidth = getScreenWidth();
        }
    }
}
