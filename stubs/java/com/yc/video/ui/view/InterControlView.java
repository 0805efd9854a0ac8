// Stand-in for the YCVideoPlayer library (not served): a part of a video controller (title bar, bottom bar,
// prepare/cover view ...). The controller hands it the player (attach) and tells it every change.
package com.yc.video.ui.view;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.yc.video.controller.ControlWrapper;

public interface InterControlView {
    void attach(@NonNull ControlWrapper controlWrapper);

    View getView();

    /** The controls were shown or hidden (anim: the animation to run, may be null). */
    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** ConstantKeys.CurrentState. */
    void onPlayStateChanged(int playState);

    /** Played share of the video, 0..100, about once a second while playing. */
    void onProgressChanged(int percent);

    void onPlayingChanged(boolean isPlaying);

    void onVideoSizeChanged(int width, int height);
}
