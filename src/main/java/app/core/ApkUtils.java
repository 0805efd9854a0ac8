package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Checks downloaded installation packages.
 */
public final class ApkUtils {

    private ApkUtils() {
    }

    /** True when the file exists and the package manager can read it as an APK. */
    public static boolean isApkValid(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null;
    }
}
