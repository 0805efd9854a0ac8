// Stand-in for the YCVideoPlayer library (not served): the player's event hooks (for statistics), set in the
// player config. The player reports start (playerIn), completion, errors, leaving before the end
// (playerOutProgress, both forms) and release (playerDestroy); the ad, proved and media-switch hooks belong to
// screens not rebuilt and are not called.
package com.yc.video.config;

public interface BuriedPointEvent {
    void playerIn(String url);

    void playerDestroy(String url);

    void playerCompletion(String url);

    void onError(String url, boolean isInit);

    void clickAd(String url);

    void playerAndProved(String url);

    /** position: the share of the video played, 0..1. */
    void playerOutProgress(String url, float position);

    void playerOutProgress(String url, long currentTime, long totalTime);

    void videoToMedia(String url);
}
