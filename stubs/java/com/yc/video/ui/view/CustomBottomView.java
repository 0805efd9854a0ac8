// Stand-in for the YCVideoPlayer library (not served): the controller's bottom bar - play/pause, position,
// seek bar, duration and the full-screen button (id iv_fullscreen) - and, while the bar is hidden, a thin
// progress line along the bottom (showBottomProgress).
package com.yc.video.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yc.video.config.ConstantKeys;
import com.yc.video.controller.ControlWrapper;
import com.yc.video.tool.PlayerUtils;

public class CustomBottomView extends FrameLayout implements InterControlView {
    private final LinearLayout bar;
    private final ImageView playButton;
    private final TextView positionText;
    private final SeekBar seekBar;
    private final TextView durationText;
    private final ImageView fullScreenButton;
    private final ProgressBar bottomProgress;
    private ControlWrapper controlWrapper;
    private boolean showBottomProgress = true;
    private boolean dragging;
    private boolean active;

    public CustomBottomView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        bar.setVisibility(GONE);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setPadding(padding, padding, padding, padding);
        playButton.setOnClickListener(v -> {
            if (controlWrapper != null) controlWrapper.togglePlay();
        });
        bar.addView(playButton);
        positionText = timeText(context);
        bar.addView(positionText);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && controlWrapper != null) {
                    positionText.setText(PlayerUtils.formatTime(controlWrapper.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (controlWrapper != null) {
                    controlWrapper.seekTo(controlWrapper.getDuration() * bar.getProgress() / 1000);
                }
            }
        });
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        durationText = timeText(context);
        bar.addView(durationText);
        fullScreenButton = new ImageView(context);
        fullScreenButton.setId(com.brirelio.qeforce.R.id.iv_fullscreen);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setPadding(padding, padding, padding, padding);
        fullScreenButton.setOnClickListener(v -> {
            if (controlWrapper != null) controlWrapper.toggleFullScreen();
        });
        bar.addView(fullScreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgress.setMax(100);
        bottomProgress.setVisibility(GONE);
        addView(bottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * density), Gravity.BOTTOM));
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        text.setText(PlayerUtils.formatTime(0));
        return text;
    }

    /** Whether the thin progress line shows while the bar is hidden. */
    public void showBottomProgress(boolean show) {
        showBottomProgress = show;
        updateBottomProgress();
    }

    void onFullScreenChanged(boolean fullScreen) {
        fullScreenButton.setImageResource(fullScreen ? android.R.drawable.ic_menu_revert : android.R.drawable.ic_menu_zoom);
    }

    private void updateBottomProgress() {
        bottomProgress.setVisibility(showBottomProgress && active && bar.getVisibility() != VISIBLE ? VISIBLE : GONE);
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
        boolean show = isVisible && active;
        if (show != (bar.getVisibility() == VISIBLE)) {
            bar.setVisibility(show ? VISIBLE : GONE);
            if (anim != null) bar.startAnimation(anim);
        }
        updateBottomProgress();
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case ConstantKeys.CurrentState.STATE_IDLE:
            case ConstantKeys.CurrentState.STATE_START_ABORT:
            case ConstantKeys.CurrentState.STATE_PREPARING:
            case ConstantKeys.CurrentState.STATE_PREPARED:
            case ConstantKeys.CurrentState.STATE_ERROR:
            case ConstantKeys.CurrentState.STATE_COMPLETED:
                active = false;
                bar.setVisibility(GONE);
                if (playState == ConstantKeys.CurrentState.STATE_IDLE) {
                    seekBar.setProgress(0);
                    bottomProgress.setProgress(0);
                    positionText.setText(PlayerUtils.formatTime(0));
                    durationText.setText(PlayerUtils.formatTime(0));
                }
                break;
            default:
                active = true;
                break;
        }
        updateBottomProgress();
    }

    @Override
    public void onProgressChanged(int percent) {
        if (controlWrapper == null) return;
        long duration = controlWrapper.getDuration();
        long position = controlWrapper.getCurrentPosition();
        durationText.setText(PlayerUtils.formatTime(duration));
        if (!dragging) {
            positionText.setText(PlayerUtils.formatTime(position));
            seekBar.setProgress(duration <= 0 ? 0 : (int) (position * 1000 / duration));
        }
        bottomProgress.setProgress(percent);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        playButton.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
