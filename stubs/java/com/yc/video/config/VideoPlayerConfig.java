// Stand-in for the YCVideoPlayer library (not served): the players' global settings (VideoViewManager.setConfig).
package com.yc.video.config;

import android.content.Context;

import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.impl.exo.ExoPlayerFactory;

public class VideoPlayerConfig {
    public final Context context;
    public final BuriedPointEvent buriedPointEvent;
    public final boolean logEnabled;
    /** Turning the device to landscape enters full screen (and back). */
    public final boolean enableOrientation;
    public final PlayerFactory<?> playerFactory;

    private VideoPlayerConfig(Builder builder) {
        context = builder.context;
        buriedPointEvent = builder.buriedPointEvent;
        logEnabled = builder.logEnabled;
        enableOrientation = builder.enableOrientation;
        playerFactory = builder.playerFactory != null ? builder.playerFactory : ExoPlayerFactory.create();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private BuriedPointEvent buriedPointEvent;
        private boolean logEnabled;
        private boolean enableOrientation;
        private PlayerFactory<?> playerFactory;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBuriedPointEvent(BuriedPointEvent buriedPointEvent) {
            this.buriedPointEvent = buriedPointEvent;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setEnableOrientation(boolean enableOrientation) {
            this.enableOrientation = enableOrientation;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory<?> playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public VideoPlayerConfig build() {
            return new VideoPlayerConfig(this);
        }
    }
}
