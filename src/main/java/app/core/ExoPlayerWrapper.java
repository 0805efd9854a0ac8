/*
 * Adapts a media player, built from renderer, track-selector, media-source-factory and
 * load-control components, to the AbstractPlayer contract and forwards its callbacks to the
 * inherited listener. The expected order is: construct, initPlayer, setDataSource, setSurface and
 * start, then stop or release. The fields playbackState, playWhenReady, prepared and buffering are
 * shared by the callbacks and are reset by stop and release. The prepared flag gates both
 * onPrepared and the first-frame info event. Most of the remaining listener callbacks only
 * delegate to PlayerEventDefaults or VideoListenerDefaults.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ExoPlayerWrapper extends AbstractPlayer implements VideoListener, com.google.android.exoplayer2.r.c {
    /**
     * Kept so that a speed set before a player or source exists is applied again in start(). While
     * it is null, getSpeed reports 1.
     */
    public PlaybackParams playbackSpeedAttrs;
    public Context context;
    // 1 = idle
    public int playbackState = 1;
    public boolean playWhenReady = false;
    // set by start() and cleared once the first frame is rendered
    public boolean prepared;
    public boolean buffering;
    public MediaSourceHelper playerManager;
    public com.google.android.exoplayer2.w player;
    public com.google.android.exoplayer2.source.j mediaSource;

    public LoadControl loadControl;
    public RenderersFactory bandwidthMeter;
    public com.google.android.exoplayer2.trackselection.e trackSelector;
    public MediaSourceFactory mediaSourceFactory;

    /**
     * Only the application context is stored, so the held context is never an activity.
     * MediaSourceHelper, however, receives the context exactly as it was passed in.
     */
    public ExoPlayerWrapper(Context context) {
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        playerManager = MediaSourceHelper.getInstance(context);

    }

    @Override
    public void initPlayer() {
        Context context = this.context;
        // Each component is created only while its field is still null, so a value assigned before
        // initPlayer is used instead of the default.
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultRenderersFactory(context);
        }

        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector(this.context);
        }

        if (mediaSourceFactory == null) {
            mediaSourceFactory = new com.google.android.exoplayer2.source.e(this.context);
        }

        if (loadControl == null) {
            loadControl = new DefaultLoadControl();
        }

        player = (new com.google.android.exoplayer2.w.b_2(context, bandwidthMeter, trackSelector, mediaSourceFactory, loadControl, DefaultBandwidthMeter.getInstance(this.context), new AnalyticsCollector(Clock.DEFAULT))).z();
        // startPlayback runs before addPlayerListeners, so this object is not yet registered as a
        // listener when it is called.
        startPlayback();

        if (PlayerDebug.isEnabled()) {
            // The event logger is attached only when debugging is enabled and the selector is a
            // trackselection.c, because its constructor needs that type.
            if (trackSelector instanceof com.google.android.exoplayer2.trackselection.c) {
                player.K0(new EventLogger((com.google.android.exoplayer2.trackselection.c) trackSelector, "ExoPlayer"));
            }
        }

        addPlayerListeners();
    }

    @Override
    public boolean isPlaying() {
        // A null player, the idle and ended states, and any unknown state all give false. Only
        // states 2 and 3 defer to the player.
        if (player == null) return false;

        int state = player.getPlaybackState();

        // 2 = buffering, 3 = ready, 1 = idle, 4 = ended
        switch (state) {
            case 2:
            case 3:
                return  player.g();
            case 1:
            case 4:
            default:
                return false;
        }
    }

    @Override
    public void pause() {
        if (player == null) return;

        player.u(false);
    }

    @Override
    public void start() {
        // Does nothing until both initPlayer and setDataSource have succeeded. Calling start again
        // re-attaches sourceListener and hands the same source over once more.
        if (player == null) return;

        if (mediaSource == null) return;

        if (playbackSpeedAttrs != null) {
            // The stored speed is applied before the source is handed over, so it holds from the
            // first frame.
            player.b(playbackSpeedAttrs);
        }

        // Set before the listener is attached, so the first completed load (d0) already sees it
        // and calls onPrepared.
        prepared = true;
        mediaSource.e(new Handler(), sourceListener);
        player.a1(mediaSource);
    }

    @Override
    public void release() {
        // This object is unregistered before the player is released, and the field is nulled
        // before c1 runs, so any call that arrives meanwhile sees no player and returns early.
        if (player != null) {
            player.g1(this);
            player.k1(this);
            final com.google.android.exoplayer2.w current = player;
            player = null;
            current.c1();
        }
        prepared = false;
        buffering = false;
        playbackState = 1;
        playWhenReady = false;
        // Unlike stop, release also discards the speed, and initPlayer must run again before the
        // wrapper can be used.
        playbackSpeedAttrs = null;
    }

    @Override
    public void stop() {
        // The player and the stored speed survive stop. The state flags are reset only when a
        // player exists.
        if (player != null) {
            player.u1(true);
            player.r1(null);

            prepared = false;
            buffering = false;
            playbackState = 1;
            playWhenReady = false;
        }
    }

    @Override
    public void seekTo(long time) {
        if (player == null) return;

        player.seekTo(time);
    }

    @Override
    public void L(boolean playWhenReady, int playbackState) {
        // Changes are ignored while prepared is true, between start and the first rendered frame,
        // and the last-seen pair is not updated then. For example, a change to state 2 sends
        // BUFFERING_START and sets buffering; a later state 3 sends BUFFERING_END once and clears
        // it; a repeated 3 with the same playWhenReady sends nothing.
        if (listener == null) return;

        if (prepared) return;

        if (this.playWhenReady != playWhenReady || this.playbackState != playbackState) {
            switch (playbackState) {
                case 2: // buffering
                    listener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, getBufferPercentage());
                    buffering = true;
                    break;
                case 3: // ready
                    if (buffering) {
                        listener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, getBufferPercentage());
                        buffering = false;
                    }

                    break;
                case 4: // ended
                    listener.onCompletion();
                    break;
                case 1:
                default:
                    // Do nothing.
                    break;
            }
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
        }
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // A null or empty path reports onInfo(-1, 0) and leaves mediaSource unchanged, so start
        // falls back to any earlier source or does nothing.
        if (path == null || path.length() == 0) {
            if (listener != null) {
                listener.onInfo(-1, 0);
            }
        } else {
            mediaSource = playerManager.createMediaSource(path, headers);
        }
    }


    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegree, final float pixelWidthHeightRatio) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
            // Rotation is reported only when it is positive, so a value of 0 sends only the size.
            if (rotationDegree > 0) {
                // reports the rotation in degrees
                listener.onInfo(10001, rotationDegree);
            }
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        // With no player, the looping choice is dropped; unlike the speed, it is not remembered
        // for later.
        if (player != null) {
            // 2 = repeat all, 0 = repeat off
            player.setRepeatMode(isLooping? 2 : 0);
        }
    }

    @Override
    public void setListener(PlayerEventListener l) {
        super.setListener(l);
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is stored even without a player. It is applied now if a player exists and
        // again in start().
        playbackSpeedAttrs = new PlaybackParams(speed);
        if (player != null) {
            player.b(playbackSpeedAttrs);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            // A null surface is ignored here. Failures are reported with the same error code 3
            // that v uses for renderer errors.
            if (surface != null && player != null) {
                player.r1(surface);
            }
        } catch (Exception e) {
            listener.onError(3,e.getMessage());
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            // Both channels collapse to one value: left 1.0 and right 0.5 give 0.75.
            player.t1((leftVolume + rightVolume) / 2);
        }
    }

    @Override
    public void resume() {
        // Like pause, this is a no-op until initPlayer has built a player.
        if (player==null) return;

        player.u(true);
    }


    /**
     * Requires the player from initPlayer. This object is registered through both N0 and Q0, which
     * release undoes through g1 and k1.
     */
    public final void addPlayerListeners() {
        player.N0(this);
        player.Q0(this);
    }


    public void startPlayback() {
        player.u(true);
    }

    @Override
    public void onRenderedFirstFrame() {
        // This is one-shot per start: it sends VIDEO_RENDERING_START and clears prepared, which
        // also lets L begin reporting state changes. With no listener set, prepared stays true.
        if (listener != null) {
            if (prepared) {
                listener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                prepared = false;
            }
        }
    }

    @Override
    public int getBufferPercentage() {
        // Each getter here returns 0 while there is no player.
        return player == null ? 0 : player.R();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public float getSpeed() {
        // Defaults to 1 when no speed has been set or after release.
        return playbackSpeedAttrs != null ? playbackSpeedAttrs.speed : 1f;
    }

    @Override
    public long getNetworkSpeed() {
        return 0;
    }

    /**
     * d0 calls onPrepared every time it fires while prepared is true, so it can fire more than
     * once before the first frame. All other callbacks pass through to MediaSourceEventDefaults.
     */
    public com.google.android.exoplayer2.source.k sourceListener = new com.google.android.exoplayer2.source.k() {
        @Override
        public void d0(int windowIndex, @Nullable com.google.android.exoplayer2.source.j.a mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            if (listener != null && prepared) {
                listener.onPrepared();
            }
        }

        @Override
        public void I(int windowIndex, @Nullable com.google.android.exoplayer2.source.j.a mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            MediaSourceEventDefaults.onLoadStarted(this, windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }

        @Override
        public void K(int windowIndex, @Nullable com.google.android.exoplayer2.source.j.a mediaPeriodId, MediaLoadData mediaLoadData) {
            MediaSourceEventDefaults.onDownstreamFormatChanged(this, windowIndex, mediaPeriodId, mediaLoadData);
        }

        @Override
        public void S(int windowIndex, @Nullable com.google.android.exoplayer2.source.j.a mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            MediaSourceEventDefaults.onLoadError(this, windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        @Override
        public void g0(int windowIndex, @Nullable com.google.android.exoplayer2.source.j.a mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            MediaSourceEventDefaults.onLoadCanceled(this, windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }

        @Override
        public void j0(int windowIndex, @Nullable com.google.android.exoplayer2.source.j.a mediaPeriodId, final MediaLoadData mediaLoadData) {
            MediaSourceEventDefaults.onUpstreamDiscarded(this, windowIndex, mediaPeriodId, mediaLoadData);
        }
    };

    @Override
    public void v(PlaybackException error) {
        // Source errors map to code 1, and renderer, unexpected and remote errors map to code 3.
        // Any other type, and any error that is not an ExoPlaybackException, is not reported.
        if (listener != null && error instanceof ExoPlaybackException) {
            switch (((ExoPlaybackException) error).type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    listener.onError(1, error.getMessage());
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                case ExoPlaybackException.TYPE_UNEXPECTED:
                case ExoPlaybackException.TYPE_REMOTE:
                    listener.onError(3, error.getMessage());
                    break;
                default:
            }
        }
    }

    /**
     * This and the following callbacks keep no state of their own; each passes its arguments
     * straight to PlayerEventDefaults or VideoListenerDefaults.
     */
    @Override
    public void C(final com.google.android.exoplayer2.n mediaMetadata) {
        PlayerEventDefaults.onMediaMetadataChanged(this, mediaMetadata);
    }

    @Override
    public void F(boolean isLoading) {
        PlayerEventDefaults.onIsLoadingChanged(this, isLoading);
    }

    @Override
    public void H(com.google.android.exoplayer2.r player, com.google.android.exoplayer2.r.d events) {
        PlayerEventDefaults.onEvents(this, player, events);
    }

    @Override
    public void setDataSource(AssetFileDescriptor assetFileDescriptor) {

    }

    @Override
    public void M(TrackGroupArray trackGroups, TrackSelections trackSelections) {
        PlayerEventDefaults.onTracksChanged(this, trackGroups, trackSelections);
    }

    @Override
    public void T(com.google.android.exoplayer2.m mediaItem, int reason) {
        PlayerEventDefaults.onMediaItemTransition(this, mediaItem, reason);
    }

    @Override
    public void onVideoSizeChanged(ImageTransform transform) {
        VideoListenerDefaults.onVideoSizeChanged(this, transform);
    }

    @Override
    public void b0(boolean playWhenReady, int reason) {
        PlayerEventDefaults.onPlayWhenReadyChanged(this, playWhenReady, reason);
    }

    @Override
    public void i0(PlaybackException error) {
        PlayerEventDefaults.onPlayerErrorChanged(this, error);
    }

    @Override
    public void j(PlaybackParams playbackParameters) {
        PlayerEventDefaults.onPlaybackParametersChanged(this, playbackParameters);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        VideoListenerDefaults.onSurfaceSizeChanged(this, width, height);
    }

    @Override
    public void l(com.google.android.exoplayer2.r.f oldPosition, com.google.android.exoplayer2.r.f newPosition, int reason) {
        PlayerEventDefaults.onPositionDiscontinuity(this, oldPosition, newPosition, reason);
    }

    @Override
    public void m(int playbackState1) {
        PlayerEventDefaults.onPlaybackStateChanged(this, playbackState1);
    }

    @Override
    public void m0(boolean shuffleModeEnabled) {
        PlayerEventDefaults.onShuffleModeEnabledChanged(this, shuffleModeEnabled);
    }

    @Override
    public void o(boolean isPlaying) {
        PlayerEventDefaults.onIsPlayingChanged(this, isPlaying);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        PlayerEventDefaults.onRepeatModeChanged(this, repeatMode);
    }

    @Override
    public void p(int trackSelectionParameters) {
        PlayerEventDefaults.onPlaybackSuppressionReasonChanged(this, trackSelectionParameters);
    }

    @Override
    public void r(List cues) {
        PlayerEventDefaults.onStaticMetadataChanged(this, cues);
    }

    @Override
    public void t(boolean shuffleModeEnabled) {
        PlayerEventDefaults.onLoadingChanged(this, shuffleModeEnabled);
    }

    @Override
    public void u() {
        PlayerEventDefaults.onSeekProcessed(this);
    }

    @Override
    public void w(com.google.android.exoplayer2.r.b_2 events) {
        PlayerEventDefaults.onAvailableCommandsChanged(this, events);
    }

    @Override
    public void y(com.google.android.exoplayer2.y timeline, int reason) {
        PlayerEventDefaults.onTimelineChanged(this, timeline, reason);
    }


    @Override
    public void z(int repeatMode) {
        // Uses the two-argument onPositionDiscontinuity, separate from the three-argument form
        // that l calls.
        PlayerEventDefaults.onPositionDiscontinuity(this, repeatMode);
    }

}
