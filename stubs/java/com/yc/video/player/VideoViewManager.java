// Stand-in for the YCVideoPlayer library (not served): the global player config, the players registered by tag,
// and whether playing on mobile data is allowed (not by default).
package com.yc.video.player;

import com.yc.video.config.VideoPlayerConfig;

import java.util.HashMap;
import java.util.Map;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private static volatile VideoPlayerConfig config;

    private final Map<String, VideoPlayer> players = new HashMap<>();
    private volatile boolean playOnMobileNetwork;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public static void setConfig(VideoPlayerConfig playerConfig) {
        config = playerConfig;
    }

    public static VideoPlayerConfig getConfig() {
        if (config == null) {
            synchronized (VideoViewManager.class) {
                if (config == null) config = VideoPlayerConfig.newBuilder().build();
            }
        }
        return config;
    }

    public boolean playOnMobileNetwork() {
        return playOnMobileNetwork;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        this.playOnMobileNetwork = playOnMobileNetwork;
    }

    /** Registers the player under tag; a different player registered there before is released. */
    public void add(VideoPlayer player, String tag) {
        VideoPlayer old = players.put(tag, player);
        if (old != null && old != player) old.release();
    }

    public VideoPlayer get(String tag) {
        return players.get(tag);
    }

    public void remove(String tag) {
        players.remove(tag);
    }

    public void releaseByTag(String tag) {
        VideoPlayer player = players.remove(tag);
        if (player != null) player.release();
    }
}
