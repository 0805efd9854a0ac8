package app.core;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Reads two media values from a PlayerParams object, using fallbacks when they are absent.
 */
public final class MediaExtras {

    public static long getLength(PlayerParams extras) {
        // Returns -1 when "exo_len" is not set.
        return extras.getLong("exo_len", -1L);
    }

    public static @Nullable Uri getRedirectUri(PlayerParams extras) {
        String raw = extras.getString("exo_redir", null);
        // Returns null when "exo_redir" is absent. Otherwise the stored string is parsed as a Uri.
        return raw == null ? null : Uri.parse(raw);
    }

}
