/*
 * Static helpers for pixel conversion, index arithmetic and debug logging; logging only writes
 * when debugEnabled is set.
 */
package app.core;

import android.content.res.Resources;
import android.util.Log;

public class LogUtils {

    public static boolean debugEnabled = false;

    public static int dpToPx(final float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.625 is
        // 26.25, which gives 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    // Largest multiple of itemCount not above 500
    public static int distanceToMultiple(int itemCount) {
        // For 7: 500 % 7 = 3, so the result is 497.
        return 500 - 500 % itemCount;
    }

    public static int wrapIndex(int i, int size) {
        // Adding size first lets -1 wrap to the last index: i = -1 with size 5 gives 4.
        return size == 0 ? 0 : (i + size) % size;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void logDebug(final String msg) {
        if (isDebugEnabled()) {
            logError("BVP", msg);
        }
    }

    public static void logError(final String tag, final String msg) {
        if (isDebugEnabled()) {
            Log.e(tag, msg);
        }

    }
}
