// Stand-in for the YCVideoPlayer library (not served): what a player kernel reports to the player view.
package com.yc.kernel.inter;

public interface VideoPlayerListener {
    /** type 1 = the source failed (network, format), 3 = the player failed. */
    void onError(int type, String error);

    void onCompletion();

    /** MediaPlayer.MEDIA_INFO_* codes: buffering start/end, first frame rendered. */
    void onInfo(int what, int extra);

    void onPrepared();

    void onVideoSizeChanged(int width, int height);
}
