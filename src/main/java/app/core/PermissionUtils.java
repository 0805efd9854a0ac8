/*
 * Maps a permission name to the array of Android permissions to request, expanding the STORAGE
 * group into the read and write external storage permissions.
 */
package app.core;

import android.annotation.SuppressLint;

@SuppressLint("InlinedApi")
public final class PermissionUtils {

    public static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Null gives an empty array, STORAGE gives the shared storagePermissions array itself, and any
     * other name comes back alone in a new one-element array.
     */
    public static String[] expandPermissionGroup(String permission) {
        if (permission == null) {
            return new String[0];
        }

        if (permission.equals("STORAGE")) {
            return storagePermissions;
        }

        return new String[]{permission};
    }

}
