/*
 * hasPermission answers with the plain runtime permission check for every permission except
 * MANAGE_EXTERNAL_STORAGE, which is handled separately.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a permission; all-files access (MANAGE_EXTERNAL_STORAGE) is its own
 * setting from Android 11 on.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            // Below Android 11, all-files access counts as granted when WRITE_EXTERNAL_STORAGE is
            // granted. From 11 on, it is the system's isExternalStorageManager flag.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    ? ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    : Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
