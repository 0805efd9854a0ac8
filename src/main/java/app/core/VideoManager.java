package app.core;

import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.player.VideoPlayer;
import com.yc.video.player.VideoViewManager;

/**
 * The video players of the app registered by tag, and the player's global configuration (see
 * VideoViewManager).
 */
public final class VideoManager {

    private static final VideoManager INSTANCE = new VideoManager();

    private VideoManager() {
    }

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    public static void setConfig(VideoPlayerConfig config) {
        VideoViewManager.setConfig(config);
    }

    /** Registers the player under tag; a different player registered there before is released. */
    public void addPlayer(VideoPlayer player, String tag) {
        VideoViewManager.instance().add(player, tag);
    }

    public void removePlayer(String tag) {
        VideoViewManager.instance().remove(tag);
    }
}
