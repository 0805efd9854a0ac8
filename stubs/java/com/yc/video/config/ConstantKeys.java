// Stand-in for the YCVideoPlayer library (not served): the player's states and modes.
package com.yc.video.config;

public final class ConstantKeys {
    private ConstantKeys() {
    }

    /** Play states, as the controller and its components get them. */
    public static final class CurrentState {
        public static final int STATE_ERROR = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_PREPARING = 1;
        public static final int STATE_PREPARED = 2;
        public static final int STATE_PLAYING = 3;
        public static final int STATE_PAUSED = 4;
        public static final int STATE_COMPLETED = 5;
        public static final int STATE_BUFFERING_PLAYING = 6;
        public static final int STATE_BUFFERING_PAUSED = 7;
        /** Not started: on mobile data without permission to play there. */
        public static final int STATE_START_ABORT = 8;

        private CurrentState() {
        }
    }

    /** Player modes. */
    public static final class PlayMode {
        public static final int MODE_NORMAL = 1001;
        public static final int MODE_FULL_SCREEN = 1002;

        private PlayMode() {
        }
    }

    /** How the video is fitted into the player. */
    public static final class PlayerScreenScaleType {
        public static final int SCREEN_SCALE_DEFAULT = 0;
        public static final int SCREEN_SCALE_16_9 = 1;
        public static final int SCREEN_SCALE_4_3 = 2;
        public static final int SCREEN_SCALE_MATCH_PARENT = 3;
        public static final int SCREEN_SCALE_ORIGINAL = 4;
        public static final int SCREEN_SCALE_CENTER_CROP = 5;

        private PlayerScreenScaleType() {
        }
    }
}
