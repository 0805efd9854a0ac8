// Stand-in for the YCVideoPlayer library (not served): the player kernel over the served ExoPlayer (2.14.2).
// The SimpleExoPlayer is made in initPlayer (when playback starts) and freed in release.
package com.yc.kernel.impl.exo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;
import com.yc.kernel.inter.AbstractVideoPlayer;

import java.io.File;

public class ExoMediaPlayer extends AbstractVideoPlayer implements Player.Listener {
    private final Context context;
    private SimpleExoPlayer player;
    private MediaItem mediaItem;
    private boolean looping;
    private boolean preparing;
    private boolean buffering;

    public ExoMediaPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void initPlayer() {
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(this);
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        player.setPlayWhenReady(true);
    }

    @Override
    public void setDataSource(String path) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) uri = Uri.fromFile(new File(path));
        mediaItem = MediaItem.fromUri(uri);
    }

    @Override
    public void prepareAsync() {
        if (player == null || mediaItem == null) return;
        preparing = true;
        player.setMediaItem(mediaItem);
        player.prepare();
    }

    @Override
    public void start() {
        if (player != null) player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    public void release() {
        if (player != null) {
            player.removeListener(this);
            SimpleExoPlayer current = player;
            player = null;
            current.release();
        }
        preparing = false;
        buffering = false;
    }

    @Override
    public void seekTo(long time) {
        if (player != null) player.seekTo(time);
    }

    /** Playing = asked to play while buffering or ready. */
    @Override
    public boolean isPlaying() {
        if (player == null) return false;
        int state = player.getPlaybackState();
        return (state == Player.STATE_BUFFERING || state == Player.STATE_READY) && player.getPlayWhenReady();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) return 0;
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public int getBufferedPercentage() {
        return player == null ? 0 : player.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) player.setVideoSurface(surface);
    }

    @Override
    public void setLooping(boolean isLooping) {
        looping = isLooping;
        if (player != null) player.setRepeatMode(isLooping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (mPlayerEventListener == null) return;
        if (preparing) {
            if (state == Player.STATE_READY) {
                preparing = false;
                mPlayerEventListener.onPrepared();
                mPlayerEventListener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
            return;
        }
        switch (state) {
            case Player.STATE_BUFFERING:
                buffering = true;
                mPlayerEventListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
                break;
            case Player.STATE_READY:
                if (buffering) {
                    buffering = false;
                    mPlayerEventListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
                }
                break;
            case Player.STATE_ENDED:
                mPlayerEventListener.onCompletion();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (mPlayerEventListener == null) return;
        preparing = false;
        mPlayerEventListener.onError(error.type == ExoPlaybackException.TYPE_SOURCE ? 1 : 3, error.getMessage());
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onVideoSizeChanged((int) (videoSize.width * videoSize.pixelWidthHeightRatio),
                    videoSize.height);
        }
    }
}
