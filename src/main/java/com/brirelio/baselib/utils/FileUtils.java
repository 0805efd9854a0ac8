package com.brirelio.baselib.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Small file helpers.
 */
public class FileUtils {

    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean exists(String path) {
        File file = getFileByPath(path);
        return file != null && file.exists();
    }

    /** True when the directory exists or was made. */
    public static boolean createOrExistsDir(String path) {
        File dir = getFileByPath(path);
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /** The file's extension without the dot, "" when it has none. */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int separator = path.lastIndexOf(File.separatorChar);
        return dot == -1 || separator >= dot ? "" : path.substring(dot + 1);
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int separator = path.lastIndexOf(File.separatorChar);
        return separator == -1 ? path : path.substring(separator + 1);
    }
}
