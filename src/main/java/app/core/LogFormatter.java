package app.core;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Maps java.util.logging levels to Android log priorities.
 */
public final class LogFormatter {

    private LogFormatter() {
    }

    /** Above INFO: WARN; INFO: INFO; below: DEBUG. */
    public static int level(LogRecord record) {
        int value = record.getLevel().intValue();
        if (value > Level.INFO.intValue()) {
            return Log.WARN;
        }
        if (value == Level.INFO.intValue()) {
            return Log.INFO;
        }
        return Log.DEBUG;
    }
}
