package app.core;

import android.text.TextUtils;

/**
 * Version numbers as the update check sends them.
 */
public class VersionUtils {

    /**
     * A version code sent as text; 0 when it is empty or not a number.
     */
    public static long parseVersionCode(String versionCode) {
        if (TextUtils.isEmpty(versionCode)) {
            return 0;
        }
        try {
            return Long.parseLong(versionCode.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
