// Stand-in for the YCVideoPlayer library (not served): what a controller component may do with the player and
// its controller.
package com.yc.video.controller;

import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.BasisVideoController;

public class ControlWrapper {
    protected final VideoPlayer player;
    protected final BasisVideoController controller;

    public ControlWrapper(VideoPlayer player, BasisVideoController controller) {
        this.player = player;
        this.controller = controller;
    }

    /** The same player and controller as another wrapper. */
    protected ControlWrapper(ControlWrapper other) {
        this(other.player, other.controller);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public boolean isFullScreen() {
        return player.isFullScreen();
    }

    public void toggleFullScreen() {
        if (player.isFullScreen()) {
            player.stopFullScreen();
        } else {
            player.startFullScreen();
        }
    }

    public void toggleShowState() {
        controller.toggleShowState();
    }
}
