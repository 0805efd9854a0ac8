package app.core;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 * Writes log records to the Android log, the message and the stack trace of the error if any.
 */
public final class AndroidLog {

    private static final int MAX_TAG_LENGTH = 23;

    private AndroidLog() {
    }

    public static void log(String loggerName, int priority, String message, @Nullable Throwable error) {
        String tag = loggerName == null ? "OkHttp" : loggerName.length() > MAX_TAG_LENGTH
                ? loggerName.substring(loggerName.length() - MAX_TAG_LENGTH) : loggerName;
        String text = error == null ? message : message + "\n" + Log.getStackTraceString(error);
        Log.println(priority, tag, text == null ? "" : text);
    }
}
