// Stand-in for the YCVideoPlayer library (not served): the player view. It plays a URL or a local file through
// the kernel of the configured PlayerFactory (ExoPlayer 2.14.2, made when playback starts and freed on release),
// draws the video on a TextureView fitted by the screen scale type, and reports every play state and mode to its
// controller (and the controller's components) and to the OnVideoStateListeners, and the start, end, errors and
// leaving point to the config's BuriedPointEvent. On mobile data it does not start unless allowed
// (VideoViewManager.setPlayOnMobileNetwork): the state is then STATE_START_ABORT.
package com.yc.video.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.kernel.inter.AbstractVideoPlayer;
import com.yc.kernel.inter.VideoPlayerListener;
import com.yc.video.config.BuriedPointEvent;
import com.yc.video.config.ConstantKeys;
import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.BasisVideoController;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends FrameLayout implements VideoPlayerListener {
    private static final String TAG = "VideoPlayer";

    private final FrameLayout playerContainer;
    private final List<OnVideoStateListener> stateListeners = new ArrayList<>();
    @Nullable
    private AbstractVideoPlayer kernel;
    @Nullable
    private RenderView renderView;
    @Nullable
    private Surface surface;
    @Nullable
    private BasisVideoController controller;
    private String url;
    private int playState = ConstantKeys.CurrentState.STATE_IDLE;
    private int playerMode = ConstantKeys.PlayMode.MODE_NORMAL;
    private boolean looping;
    private int screenScaleType = ConstantKeys.PlayerScreenScaleType.SCREEN_SCALE_DEFAULT;
    private int videoWidth;
    private int videoHeight;

    public VideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerContainer = new FrameLayout(context);
        playerContainer.setBackgroundColor(Color.BLACK);
        addView(playerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (kernel != null) kernel.setLooping(looping);
    }

    /** ConstantKeys.PlayerScreenScaleType; other values fit the video inside the player like the default. */
    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
        if (renderView != null) renderView.requestLayout();
    }

    public void setController(@Nullable BasisVideoController newController) {
        if (controller != null) playerContainer.removeView(controller);
        controller = newController;
        if (newController != null) {
            PlayerUtils.removeViewFormParent(newController);
            newController.setMediaPlayer(this);
            playerContainer.addView(newController, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnStateChangeListener(OnVideoStateListener listener) {
        stateListeners.add(listener);
    }

    /** Starts (from idle or after a refused start), resumes when paused, plays again when ended or failed. */
    public void start() {
        switch (playState) {
            case ConstantKeys.CurrentState.STATE_IDLE:
            case ConstantKeys.CurrentState.STATE_START_ABORT:
                startPlay();
                break;
            case ConstantKeys.CurrentState.STATE_ERROR:
                releaseKernel();
                startPlay();
                break;
            case ConstantKeys.CurrentState.STATE_COMPLETED:
                if (kernel != null) {
                    kernel.seekTo(0);
                    kernel.start();
                    playerContainer.setKeepScreenOn(true);
                    setPlayState(ConstantKeys.CurrentState.STATE_PLAYING);
                }
                break;
            default:
                resume();
                break;
        }
    }

    private void startPlay() {
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "no url to play");
            setPlayState(ConstantKeys.CurrentState.STATE_ERROR);
            return;
        }
        if (!isLocalDataSource() && !VideoViewManager.instance().playOnMobileNetwork()
                && PlayerUtils.getNetworkType(getContext()) == PlayerUtils.NETWORK_MOBILE) {
            setPlayState(ConstantKeys.CurrentState.STATE_START_ABORT);
            return;
        }
        VideoPlayerConfig config = VideoViewManager.getConfig();
        kernel = config.playerFactory.createPlayer(getContext());
        kernel.setPlayerEventListener(this);
        kernel.initPlayer();
        kernel.setLooping(looping);
        addRenderView();
        kernel.setDataSource(url);
        kernel.prepareAsync();
        playerContainer.setKeepScreenOn(true);
        setPlayState(ConstantKeys.CurrentState.STATE_PREPARING);
        BuriedPointEvent event = config.buriedPointEvent;
        if (event != null) event.playerIn(url);
    }

    private boolean isLocalDataSource() {
        String lower = url.toLowerCase();
        return lower.startsWith("/") || lower.startsWith("file:") || lower.startsWith("android.resource:")
                || lower.startsWith("content:") || lower.startsWith("asset:");
    }

    public void pause() {
        if (isInPlaybackState() && kernel.isPlaying()) {
            kernel.pause();
            playerContainer.setKeepScreenOn(false);
            setPlayState(playState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING
                    ? ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED : ConstantKeys.CurrentState.STATE_PAUSED);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !kernel.isPlaying()) {
            kernel.start();
            playerContainer.setKeepScreenOn(true);
            setPlayState(ConstantKeys.CurrentState.STATE_PLAYING);
        }
    }

    /** Stops and frees the player; a later start() plays from the beginning. */
    public void release() {
        if (playState == ConstantKeys.CurrentState.STATE_IDLE) return;
        BuriedPointEvent event = VideoViewManager.getConfig().buriedPointEvent;
        if (event != null && kernel != null && url != null) {
            long duration = kernel.getDuration();
            long position = kernel.getCurrentPosition();
            if (playState != ConstantKeys.CurrentState.STATE_COMPLETED && duration > 0) {
                event.playerOutProgress(url, position / (float) duration);
                event.playerOutProgress(url, position, duration);
            }
            event.playerDestroy(url);
        }
        releaseKernel();
        playerContainer.setKeepScreenOn(false);
        setPlayState(ConstantKeys.CurrentState.STATE_IDLE);
    }

    private void releaseKernel() {
        if (kernel != null) {
            kernel.release();
            kernel = null;
        }
        if (renderView != null) {
            playerContainer.removeView(renderView);
            renderView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        videoWidth = 0;
        videoHeight = 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && kernel.isPlaying();
    }

    private boolean isInPlaybackState() {
        return kernel != null && playState != ConstantKeys.CurrentState.STATE_ERROR
                && playState != ConstantKeys.CurrentState.STATE_IDLE
                && playState != ConstantKeys.CurrentState.STATE_PREPARING
                && playState != ConstantKeys.CurrentState.STATE_START_ABORT
                && playState != ConstantKeys.CurrentState.STATE_COMPLETED;
    }

    public int getPlayState() {
        return playState;
    }

    public long getDuration() {
        return isInPlaybackState() ? kernel.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? kernel.getCurrentPosition() : 0;
    }

    public int getBufferedPercentage() {
        return kernel == null ? 0 : kernel.getBufferedPercentage();
    }

    public void seekTo(long position) {
        if (isInPlaybackState()) kernel.seekTo(position);
    }

    public boolean isFullScreen() {
        return playerMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN;
    }

    /** Moves the player (video and controller) over the whole activity window. */
    public void startFullScreen() {
        if (isFullScreen()) return;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        removeView(playerContainer);
        decor.addView(playerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerMode(ConstantKeys.PlayMode.MODE_FULL_SCREEN);
    }

    /** Puts the player back into this view. */
    public void stopFullScreen() {
        if (!isFullScreen()) return;
        PlayerUtils.removeViewFormParent(playerContainer);
        addView(playerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerMode(ConstantKeys.PlayMode.MODE_NORMAL);
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) controller.setPlayState(state);
        for (OnVideoStateListener listener : new ArrayList<>(stateListeners)) listener.onPlayStateChanged(state);
    }

    private void setPlayerMode(int mode) {
        playerMode = mode;
        if (controller != null) controller.setPlayerState(mode);
        for (OnVideoStateListener listener : new ArrayList<>(stateListeners)) listener.onPlayModeChanged(mode);
    }

    private void addRenderView() {
        renderView = new RenderView(getContext());
        playerContainer.addView(renderView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // ---- kernel events

    @Override
    public void onPrepared() {
        setPlayState(ConstantKeys.CurrentState.STATE_PREPARED);
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                setPlayState(playState == ConstantKeys.CurrentState.STATE_PAUSED
                        ? ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED
                        : ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                setPlayState(playState == ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED
                        ? ConstantKeys.CurrentState.STATE_PAUSED : ConstantKeys.CurrentState.STATE_PLAYING);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (playState != ConstantKeys.CurrentState.STATE_PAUSED) {
                    setPlayState(ConstantKeys.CurrentState.STATE_PLAYING);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion() {
        playerContainer.setKeepScreenOn(false);
        setPlayState(ConstantKeys.CurrentState.STATE_COMPLETED);
        BuriedPointEvent event = VideoViewManager.getConfig().buriedPointEvent;
        if (event != null) event.playerCompletion(url);
    }

    @Override
    public void onError(int type, String error) {
        Log.w(TAG, "play failed (" + type + "): " + error);
        playerContainer.setKeepScreenOn(false);
        setPlayState(ConstantKeys.CurrentState.STATE_ERROR);
        BuriedPointEvent event = VideoViewManager.getConfig().buriedPointEvent;
        if (event != null) event.onError(url, false);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (renderView != null) renderView.requestLayout();
        if (controller != null) controller.onVideoSizeChanged(width, height);
    }

    /** Where the video is drawn, sized by the screen scale type. */
    private final class RenderView extends TextureView implements TextureView.SurfaceTextureListener {
        RenderView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (videoWidth <= 0 || videoHeight <= 0 || width == 0 || height == 0
                    || screenScaleType == ConstantKeys.PlayerScreenScaleType.SCREEN_SCALE_MATCH_PARENT) {
                setMeasuredDimension(width, height);
                return;
            }
            float ratio;
            switch (screenScaleType) {
                case ConstantKeys.PlayerScreenScaleType.SCREEN_SCALE_16_9:
                    ratio = 16f / 9f;
                    break;
                case ConstantKeys.PlayerScreenScaleType.SCREEN_SCALE_4_3:
                    ratio = 4f / 3f;
                    break;
                case ConstantKeys.PlayerScreenScaleType.SCREEN_SCALE_ORIGINAL:
                    setMeasuredDimension(Math.min(videoWidth, width), Math.min(videoHeight, height));
                    return;
                default:
                    ratio = videoWidth / (float) videoHeight;
                    break;
            }
            boolean wider = ratio > width / (float) height;
            boolean crop = screenScaleType == ConstantKeys.PlayerScreenScaleType.SCREEN_SCALE_CENTER_CROP;
            if (wider != crop) {
                setMeasuredDimension(width, Math.round(width / ratio));
            } else {
                setMeasuredDimension(Math.round(height * ratio), height);
            }
        }

        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
            if (surface != null) surface.release();
            surface = new Surface(texture);
            if (kernel != null) kernel.setSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
            if (kernel != null) kernel.setSurface(null);
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
        }
    }
}
