// Stand-in for the YCVideoPlayer library (not served): told about a player's play state and mode.
package com.yc.video.player;

public interface OnVideoStateListener {
    /** ConstantKeys.PlayMode: normal or full screen. */
    void onPlayModeChanged(int playerMode);

    /** ConstantKeys.CurrentState. */
    void onPlayStateChanged(int playState);
}
