// Stand-in for the YCVideoPlayer library (not served): the controller's title bar. It shows with the controls in
// full screen only, with a back button that leaves full screen.
package com.yc.video.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.yc.video.controller.ControlWrapper;

/**
 * The library's title bar also shows the video title, set through its own setter; this stub draws
 * only the back button.
 */
public class CustomTitleView extends LinearLayout implements InterControlView {
    private ControlWrapper controlWrapper;
    private boolean fullScreen;

    public CustomTitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(v -> {
            if (controlWrapper != null && controlWrapper.isFullScreen()) controlWrapper.toggleFullScreen();
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setVisibility(GONE);
    }

    void onFullScreenChanged(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (!fullScreen) setVisibility(GONE);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        boolean show = isVisible && fullScreen;
        if (show == (getVisibility() == VISIBLE)) return;
        setVisibility(show ? VISIBLE : GONE);
        if (anim != null) startAnimation(anim);
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onProgressChanged(int percent) {
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
