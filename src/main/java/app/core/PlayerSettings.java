package app.core;

import com.yc.video.player.VideoViewManager;

/**
 * The user's player settings.
 */
public class PlayerSettings {
    private static final PlayerSettings INSTANCE = new PlayerSettings();

    public static PlayerSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Whether videos may play on mobile data; until allowed, a player on mobile data stops at its warning.
     */
    public void setMobileNetworkAllowed(boolean allowed) {
        VideoViewManager.instance().setPlayOnMobileNetwork(allowed);
    }
}
