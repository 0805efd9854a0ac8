/*
 * Holds one process-wide Android Context in a static field and derives the package name and the
 * files, cache and data directories from it. Until setAppContext is called, the getters fall back:
 * getPackageName yields an empty string, while getFilesDir and getCacheDir yield null.
 */
package app.core;

import android.content.Context;

import java.io.File;

public final class AppContextKt {
    public static Context appContext;

    public static final Context getAppContext() {
        Context it = appContext;
        if (it != null) {
            return it;
        }
        return null;
    }

    public static final void setAppContext(Context context) {
        appContext = context;
    }

    public static final File getAppFile(String relativePath) {
        return com.tencent.open.utils.d.K(getAppContext(), relativePath);
    }

    public static final File getAppDataDir() {
        // Passes a null relative path to getAppFile, so the result depends on how that helper
        // treats null.
        return getAppFile(null);
    }

    public static final String getPackageName() {
        if (getAppContext() == null) {
            return "";
        }
        return getAppContext().getPackageName();
    }

    public static final File getFilesDir() {
        if (getAppContext() == null) {
            return null;
        }
        return getAppContext().getFilesDir();
    }

    public static final File getCacheDir() {
        Context it = getAppContext();
        File cacheDir = it == null ? null : it.getCacheDir();
        return cacheDir;
    }
}
