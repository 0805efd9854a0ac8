package app.core;

import com.brirelio.baselib.utils.NumberUtils;

/**
 * Count formatting under the names app.core code uses (see com.brirelio.baselib.utils.NumberUtils).
 */
public class CountFormatter extends NumberUtils {

    public static String formatOrDefault(long count, String nan) {
        return format(count, nan);
    }

    /** The English style: 1.2w, 1.5k. */
    public static String formatCount(long count, String nan) {
        return formatByEng(count, nan);
    }

    public static boolean isEqual(float a, float b) {
        return NumberUtils.equals(a, b);
    }
}
