package app.core;

import android.text.format.DateUtils;

/**
 * Video lengths as shown on list items.
 */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    /** Milliseconds as "MM:SS", or "H:MM:SS" from an hour on. */
    public static String format(long durationMs) {
        return DateUtils.formatElapsedTime(Math.max(0, durationMs) / 1000);
    }
}
