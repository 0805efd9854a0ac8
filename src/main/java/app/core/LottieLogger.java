/*
 * Sends Lottie log messages to Android's Log under the tag LOTTIE. Debug output appears only while
 * LottieDebug.enabled is set. Each distinct warning text is logged once per process.
 */
package app.core;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements LogHandler {
    /**
     * Static, so the once-only warning rule is shared by every logger instance for the life of the
     * process.
     */
    public static final Set<String> warnedMessages = new HashSet<>();

    @Override
    public void debug(String str, Throwable th) {
        if (LottieDebug.enabled) {
            Log.d("LOTTIE", str, th);
        }
    }

    @Override
    public void debug(String str) {
        syncLog(str, null);
    }

    @Override
    public void warning(String str, Throwable th) {
        Set<String> set = warnedMessages;
        // A repeated text is dropped even when it carries a different Throwable, because only the
        // string is checked.
        if (set.contains(str)) {
            return;
        }
        Log.w("LOTTIE", str, th);
        set.add(str);
    }

    @Override
    public void warning(String str) {
        warning(str, null);
    }

    public void syncLog(String str, Throwable th) {
        if (LottieDebug.enabled) {
            Log.d("LOTTIE", str, th);
        }
    }

}
