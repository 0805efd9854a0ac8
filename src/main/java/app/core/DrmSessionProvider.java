/*
 * Declares one lookup mapping an ExoPlayer MediaItem to the DRM session manager to use for it.
 */
package app.core;

/**
 * 根据媒体项获取对应的 DRM 实例。
 */
public interface DrmSessionProvider {
    com.google.android.exoplayer2.drm.DrmSessionManager acquireDrmSession(com.google.android.exoplayer2.MediaItem mediaItem);
}
