/*
 * Exposes one deprecated static DRM configuration method whose body is empty, so calling it
 * changes no state.
 */
package app.core;

public final class DrmHelper {
    @Deprecated
    public static void configureDrm(
            com.google.android.exoplayer2.drm.DrmSessionEventListener drmSessionManager,
            int width,
            com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher adaptiveMediaSourceEventListener) {
    }
}
