/*
 * Static logging front that sends messages to a replaceable sink, which can be vetoed by an
 * optional interceptor keyed by level and the fixed tag "Logger". The level is fixed at 4, so the
 * default sink accepts both informational (4) and error (6) messages.
 */
package app.core;

import android.util.Log;

public class Logger2 {
    public static LogSink delegate = AndroidLogSink.InstanceHolder.INSTANCE;
    /**
     * Null means every message the sink accepts is written.
     */
    public static LogInterceptor interceptor;

    public static void setInterceptor(LogInterceptor logInterceptor) {
        interceptor = logInterceptor;
    }

    public static int getLevel() {
        return 4;
    }

    /** An informational message (level 4), dropped when null or below the sink's level. */
    public static void log(String msg) {
        if (msg != null && delegate.isLoggable(4) && (interceptor == null || interceptor.shouldLog(4, "Logger"))) {
            delegate.write("Logger", msg);
        }
    }

    public static void logError(String msg) {
        if (msg == null) {
            return;
        }
        // Level 6 is at least 4, so the default sink always passes this check.
        if (delegate.isLoggable(6) && (interceptor == null || interceptor.shouldLog(6, "Logger"))) {
            delegate.write("Logger", msg);
        }
    }

    public static abstract class LogSink {
        public abstract void write(String tag, String msg);

        public boolean isLoggable(int logLevel) {
            return Logger2.getLevel() <= logLevel;
        }
    }

    public static final class AndroidLogSink extends LogSink {
        /**
         * The singleton is created only when the holder class is first used.
         */
        public static class InstanceHolder {
            public static final AndroidLogSink INSTANCE = new AndroidLogSink();
        }

        private AndroidLogSink() {
        }

        @Override
        public void write(String tag, String msg) {
            // Every level is written with Log.e.
            Log.e(tag, msg);
        }
    }
}
