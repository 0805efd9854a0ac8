// Stand-in for the YCVideoPlayer library (not served): the standard video controller. It lays its components
// (a title bar and a bottom bar of its own, plus any the app adds) over the video, passes them the player and
// every state change, shows them on a tap and hides them after a few seconds, toggles play on a double tap, seeks
// on a horizontal swipe (when gestures and position changes are enabled), has a lock button in full screen and
// can follow the device's orientation into and out of full screen. `a` is the control wrapper (null until
// set on a player), the name the app reads it by.
package com.yc.video.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.video.config.ConstantKeys;
import com.yc.video.controller.ControlWrapper;
import com.yc.video.player.VideoPlayer;
import com.yc.video.player.VideoViewManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BasisVideoController extends FrameLayout
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private static final int DISMISS_TIMEOUT = 4000;
    private static final int PROGRESS_INTERVAL = 1000;

    /** The player and this controller; null until the controller is set on a player. */
    protected ControlWrapper a;

    /** component -> dissociated (placed by the app, not inside the controller) */
    private final Map<InterControlView, Boolean> components = new LinkedHashMap<>();
    private final GestureDetector gestureDetector;
    private final CustomTitleView titleView;
    private final CustomBottomView bottomView;
    private final ImageView lockButton;
    private boolean showing;
    private boolean locked;
    private boolean playing;
    private boolean enableOrientation;
    private boolean canChangePosition = true;
    private boolean gestureEnabled = true;
    private int playState = ConstantKeys.CurrentState.STATE_IDLE;
    private boolean seeking;
    private boolean swipeDecided;
    private long seekStartPosition;
    private long seekPosition;

    private final Runnable fadeOut = this::hide;
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (a == null) return;
            long duration = a.getDuration();
            int percent = duration <= 0 ? 0 : (int) (a.getCurrentPosition() * 100 / duration);
            for (InterControlView component : new ArrayList<>(components.keySet())) {
                component.onProgressChanged(percent);
            }
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public BasisVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BasisVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasisVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        enableOrientation = VideoViewManager.getConfig().enableOrientation;
        titleView = new CustomTitleView(context);
        bottomView = new CustomBottomView(context);
        addControlComponent(titleView, false);
        addControlComponent(bottomView, false);
        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        lockButton.setPadding(padding, padding, padding, padding);
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(v -> setLocked(!locked));
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** Called by the player this controller is set on. */
    public void setMediaPlayer(VideoPlayer player) {
        a = new ControlWrapper(player, this);
        for (InterControlView component : components.keySet()) component.attach(a);
    }

    public CustomTitleView getTitleView() {
        return titleView;
    }

    public CustomBottomView getBottomView() {
        return bottomView;
    }

    /**
     * Adds a component. A dissociated one stays where the app put it (e.g. in the screen's layout); otherwise
     * its view goes into the controller, under the ones added before.
     */
    public void addControlComponent(InterControlView component, boolean isDissociate) {
        components.put(component, isDissociate);
        if (!isDissociate) addView(component.getView(), 0);
        if (a != null) component.attach(a);
        component.onPlayStateChanged(playState);
    }

    public void removeControlComponent(InterControlView component) {
        Boolean dissociated = components.remove(component);
        if (dissociated != null && !dissociated) removeView(component.getView());
    }

    public void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
        if (locked) {
            hideComponents();
        } else {
            show();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void toggleShowState() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    /** Shows the controls (only the lock button while locked) and hides them again after a while. */
    public void show() {
        removeCallbacks(fadeOut);
        showing = true;
        if (!locked) {
            Animation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(300);
            for (InterControlView component : new ArrayList<>(components.keySet())) {
                component.onVisibilityChanged(true, anim);
            }
        }
        lockButton.setVisibility(isFullScreen() ? VISIBLE : GONE);
        postDelayed(fadeOut, DISMISS_TIMEOUT);
    }

    public void hide() {
        removeCallbacks(fadeOut);
        showing = false;
        hideComponents();
        lockButton.setVisibility(GONE);
    }

    private void hideComponents() {
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(300);
        for (InterControlView component : new ArrayList<>(components.keySet())) {
            component.onVisibilityChanged(false, anim);
        }
    }

    private boolean isFullScreen() {
        return a != null && a.isFullScreen();
    }

    /** The player's state changed (ConstantKeys.CurrentState). */
    public void setPlayState(int playState) {
        this.playState = playState;
        for (InterControlView component : new ArrayList<>(components.keySet())) {
            component.onPlayStateChanged(playState);
        }
        boolean nowPlaying = playState == ConstantKeys.CurrentState.STATE_PLAYING
                || playState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING;
        if (nowPlaying != playing) {
            playing = nowPlaying;
            for (InterControlView component : new ArrayList<>(components.keySet())) {
                component.onPlayingChanged(nowPlaying);
            }
        }
        removeCallbacks(progressTick);
        switch (playState) {
            case ConstantKeys.CurrentState.STATE_PLAYING:
            case ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING:
                post(progressTick);
                break;
            case ConstantKeys.CurrentState.STATE_IDLE:
            case ConstantKeys.CurrentState.STATE_ERROR:
            case ConstantKeys.CurrentState.STATE_COMPLETED:
            case ConstantKeys.CurrentState.STATE_START_ABORT:
                if (locked) setLocked(false);
                hide();
                break;
            default:
                break;
        }
    }

    /** The player's mode changed (ConstantKeys.PlayMode). */
    public void setPlayerState(int playerMode) {
        boolean fullScreen = playerMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN;
        titleView.onFullScreenChanged(fullScreen);
        bottomView.onFullScreenChanged(fullScreen);
        if (!fullScreen && locked) setLocked(false);
        lockButton.setVisibility(fullScreen && showing ? VISIBLE : GONE);
    }

    public void onVideoSizeChanged(int width, int height) {
        for (InterControlView component : new ArrayList<>(components.keySet())) {
            component.onVideoSizeChanged(width, height);
        }
    }

    private boolean isInPlaybackState() {
        return a != null && playState != ConstantKeys.CurrentState.STATE_ERROR
                && playState != ConstantKeys.CurrentState.STATE_IDLE
                && playState != ConstantKeys.CurrentState.STATE_PREPARING
                && playState != ConstantKeys.CurrentState.STATE_PREPARED
                && playState != ConstantKeys.CurrentState.STATE_START_ABORT
                && playState != ConstantKeys.CurrentState.STATE_COMPLETED;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!enableOrientation || a == null) return;
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape != a.isFullScreen()) a.toggleFullScreen();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(fadeOut);
        removeCallbacks(progressTick);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (seeking && action == MotionEvent.ACTION_UP && a != null) a.seekTo(seekPosition);
            seeking = false;
            swipeDecided = false;
        }
        return handled || super.onTouchEvent(event);
    }

    // ---- gestures

    @Override
    public boolean onDown(@NonNull MotionEvent e) {
        swipeDecided = false;
        seeking = false;
        return true;
    }

    @Override
    public void onShowPress(@NonNull MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(@NonNull MotionEvent e) {
        return false;
    }

    /** A horizontal swipe seeks (when enabled): the whole width is the whole video. */
    @Override
    public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || !gestureEnabled || !canChangePosition || locked || !isInPlaybackState()) return false;
        float dx = e2.getX() - e1.getX();
        if (!swipeDecided) {
            swipeDecided = true;
            seeking = Math.abs(distanceX) >= Math.abs(distanceY);
            seekStartPosition = a.getCurrentPosition();
        }
        if (!seeking || getWidth() == 0) return false;
        long duration = a.getDuration();
        seekPosition = Math.max(0, Math.min(duration, seekStartPosition + (long) (dx / getWidth() * duration)));
        return true;
    }

    @Override
    public void onLongPress(@NonNull MotionEvent e) {
    }

    @Override
    public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
        if (isInPlaybackState()) toggleShowState();
        return true;
    }

    @Override
    public boolean onDoubleTap(@NonNull MotionEvent e) {
        if (!locked && isInPlaybackState()) a.togglePlay();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
        return false;
    }
}
