package app.core;

import androidx.annotation.Nullable;

/**
 * Decides whether a log line of the given priority (android.util.Log levels) and tag is written.
 */
public interface LogInterceptor {

    boolean shouldLog(int priority, @Nullable String tag);
}
