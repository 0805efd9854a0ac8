package app.core;

import android.os.Handler;
import android.os.Looper;

import com.brirelio.baselib.utils.StringUtils;

/**
 * Hashes and small checks shared by the image pipeline and the upload names.
 */
public final class HashUtils {

    /** A width or height that asks for the image's own size. */
    private static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HashUtils() {
    }

    /**
     * The MD5 of the text as 32 hex digits (file names of uploads and crops).
     */
    public static String hash(String text) {
        return StringUtils.computeMD5(text);
    }

    /**
     * Both sizes are positive, or ask for the image's own size.
     */
    public static boolean isValidDimensions(int width, int height) {
        return isValidDimension(width) && isValidDimension(height);
    }

    public static boolean isValidSize(int width, int height) {
        return isValidDimensions(width, height);
    }

    private static boolean isValidDimension(int size) {
        return size > 0 || size == SIZE_ORIGINAL;
    }

    public static void postOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
