package app.core;

public final class DrmHelper {
    /**
     * Deprecated and empty, so calling it has no effect.
     */
    @Deprecated
    public static void configureDrm(
            com.google.android.exoplayer2.drm.b_2 drmSessionManager,
            int width,
            com.google.android.exoplayer2.source.j.a adaptiveMediaSourceEventListener) {
    }
}
