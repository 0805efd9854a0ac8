/*
 * Builds the video player library's VideoPlayerConfig through a thin Builder whose setters each
 * forward to the library builder and return this for chaining. setListener wraps the
 * PlayerEventListener in EventBridge, which turns the library's statistics callbacks into calls on
 * the listener.
 */
package app.core;

import android.app.Application;

import com.yc.kernel.factory.PlayerFactory;
import com.yc.video.config.BuriedPointEvent;
import com.yc.video.config.VideoPlayerConfig;

/**
 * The video player's global configuration (see VideoPlayerConfig) under the names app.core code
 * uses; the listener hears the player's statistics events.
 */
public final class PlayerConfig {

    private PlayerConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Each Builder owns one library builder, and build returns whatever that builder produces.
         */
        private final VideoPlayerConfig.Builder builder = VideoPlayerConfig.newBuilder();

        public Builder setApplication(Application application) {
            builder.setContext(application);
            return this;
        }

        public Builder setListener(PlayerEventListener listener) {
            builder.setBuriedPointEvent(new EventBridge(listener));
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            builder.setLogEnabled(enabled);
            return this;
        }

        public Builder setOrientationEnabled(boolean enabled) {
            builder.setEnableOrientation(enabled);
            return this;
        }

        public Builder setRenderMode(PlayerFactory<?> renderMode) {
            builder.setPlayerFactory(renderMode);
            return this;
        }

        public VideoPlayerConfig build() {
            return builder.build();
        }
    }

    /** The player's events as the listener's: start, error, leaving before the end, completion. */
    private static final class EventBridge implements BuriedPointEvent {
        private final PlayerEventListener listener;

        EventBridge(PlayerEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void playerIn(String url) {
            // playerIn carries no play-when-ready flag, so true is passed every time.
            listener.onStart(url, true);
        }

        /**
         * Only start, completion, error and the time-based progress overload reach the listener;
         * the other callbacks are ignored, so onSpeedChanged and onPause are never called from
         * here.
         */
        @Override
        public void playerDestroy(String url) {
        }

        @Override
        public void playerCompletion(String url) {
            listener.onPlayFinished(url);
        }

        @Override
        public void onError(String url, boolean isInit) {
            // isInit is dropped, so an error during setup and one during playback look the same to
            // the listener.
            listener.onError(url);
        }

        @Override
        public void clickAd(String url) {
        }

        @Override
        public void playerAndProved(String url) {
        }

        @Override
        public void playerOutProgress(String url, float position) {
        }

        /**
         * The time-based overload is forwarded as position and duration; the float-position
         * overload above is not.
         */
        @Override
        public void playerOutProgress(String url, long currentTime, long totalTime) {
            listener.onProgress(url, currentTime, totalTime);
        }

        @Override
        public void videoToMedia(String url) {
        }
    }
}
