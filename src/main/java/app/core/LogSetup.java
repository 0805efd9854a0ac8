/*
 * Installs one Logger adapter whose output depends only on the app's debuggable flag, which is
 * read once at init.
 */
package app.core;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The app's Logger output: written to logcat only while the app is debuggable.
 */
public final class LogSetup {

    private LogSetup() {
    }

    public static void init(Application application) {
        final boolean debuggable = (application.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Dropping earlier adapters keeps a repeated init from printing each line more than once.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Priority and tag are ignored, so a debuggable build logs every line and any
                // other build logs none.
                return debuggable;
            }
        });
    }
}
