// Stand-in for the iielse ImageViewer library (not served): a TextureView that plays one video through the
// served ExoPlayer (2.14.2), kept to the video's aspect ratio. The player is made on prepare and freed on
// release. The short names are the ones app/core calls: b(listener) adds an AnalyticsListener, g(url) prepares,
// and the nested interface b is told when the first frame is drawn.
package com.github.iielse.imageviewer.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.List;

public class ExoVideoView extends TextureView {

    /** Told once the first frame of the prepared video is on screen. */
    public interface b {
        void a(ExoVideoView view);
    }

    private final List<AnalyticsListener> analyticsListeners = new ArrayList<>();
    private SimpleExoPlayer player;
    private String url;
    private b renderedCallback;
    private int videoWidth;
    private int videoHeight;

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onRenderedFirstFrame() {
            if (renderedCallback != null) renderedCallback.a(ExoVideoView.this);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            videoWidth = (int) (videoSize.width * videoSize.pixelWidthHeightRatio);
            videoHeight = videoSize.height;
            requestLayout();
        }
    };

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** addAnalyticsListener: kept for the player this view makes (now or on the next prepare). */
    public void b(AnalyticsListener listener) {
        analyticsListeners.add(listener);
        if (player != null) player.addAnalyticsListener(listener);
    }

    public void setVideoRenderedCallback(b callback) {
        renderedCallback = callback;
    }

    /** prepare: loads the video (a URL or a local path), looping; it plays on resume(). */
    public void g(String url) {
        if (url == null || (url.equals(this.url) && player != null)) return;
        this.url = url;
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            player.addListener(playerListener);
            for (AnalyticsListener listener : analyticsListeners) player.addAnalyticsListener(listener);
            player.setVideoTextureView(this);
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) uri = Uri.fromFile(new java.io.File(url));
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    @Nullable
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void resume() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    public void release() {
        if (player != null) {
            player.removeListener(playerListener);
            player.release();
            player = null;
        }
        url = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || width == 0 || height == 0) return;
        // fit inside, keeping the video's aspect ratio
        if ((long) videoWidth * height > (long) width * videoHeight) {
            height = (int) ((long) width * videoHeight / videoWidth);
        } else {
            width = (int) ((long) height * videoWidth / videoHeight);
        }
        setMeasuredDimension(width, height);
    }
}
