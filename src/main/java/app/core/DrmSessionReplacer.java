/*
 * Swaps one reference-counted DRM session for another. It acquires the new session before
 * releasing the old one, and it does nothing when both are the same object, so each swap adds and
 * removes exactly one reference.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;

public final class DrmSessionReplacer {
    public static void replaceSession(@Nullable DrmSession currentSession, @Nullable DrmSession newSession) {
        if (currentSession == newSession) {
            return;
        }
        if (newSession != null) {
            newSession.acquire(null);
        }
        if (currentSession != null) {
            currentSession.release(null);
        }
    }
}
