/*
 * Holds three string constants, set once in a static initializer; the SDK path joins its three
 * segments with the platform's file separator.
 */
package app.core;

import java.io.File;

public class SdkPaths {
    public static String OPEN_SDK_PATH;
    public static String TMP_DIR;
    public static String KEY_RESTORE_LANDSCAPE;

    static {
        // Taking the separator from File keeps the joined path in the form the running platform
        // expects.
        String separator = File.separator;
        OPEN_SDK_PATH = "tencent" + separator + "mobileqq" + separator + "opensdk";
        TMP_DIR = "tmp";
        KEY_RESTORE_LANDSCAPE = "key_restore_landscape";
    }
}
