package app.core;

import java.util.Locale;

/**
 * Times of chat rows: a video's length as minutes and seconds.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /** seconds as mm:ss, e.g. 75 gives 01:15. */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
