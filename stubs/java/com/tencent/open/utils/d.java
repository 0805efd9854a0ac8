// Stand-in for the QQ Open SDK (not served): its file helper (R8 name `d`); K(context, path) is a
// file under the app's external files directory (internal files directory when there is no
// external storage); a null path gives the directory itself, a null context null.
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public final class d {

    private d() {
    }

    public static File K(Context context, String relativePath) {
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return relativePath == null ? base : new File(base, relativePath);
    }
}
