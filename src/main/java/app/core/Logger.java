package app.core;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 * Log lines of the bundled SDK code (update checker, device statistics).
 */
public final class Logger {

    private static final String TAG = "qeforce";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, @Nullable Throwable error) {
        Log.e(TAG, message, error);
    }
}
