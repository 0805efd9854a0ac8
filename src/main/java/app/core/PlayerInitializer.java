/*
 * Startup task that configures video playback: onCreate builds the global player config from the
 * application, a progress listener and the render mode from RenderModes.of(1), installs it through
 * VideoManager.setConfig, and then sets up the playback-position cache. PlayerListener feeds that
 * cache by storing a position record for each progress event, keyed by video id. isCacheEnabled
 * reports false for this task.
 */
package app.core;

import android.app.Application;
import android.util.Log;

import com.yc.kernel.factory.PlayerFactory;
import com.yc.videosqllite.manager.CacheConfig;
import com.yc.videosqllite.manager.LocationManager;
import com.yc.videosqllite.model.VideoLocation;

/**
 * 初始化播放器配置.
 */
public class PlayerInitializer extends AppInitTask {

    public Application application;

    public PlayerInitializer(Application application) {

        this.application = application;
    }

    @Override
    public void onCreate() {


        PlayerFactory<?> renderMode = RenderModes.of(1);
        // Logging and orientation handling are turned off in the shared player config.
        VideoManager.setConfig(PlayerConfig.newBuilder().setApplication(application).setListener(new PlayerListener()).setLogEnabled(false).setOrientationEnabled(false).setRenderMode(renderMode).build());
        initPlayerConfig();
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * 设置播放器信息
     */
    public final void initPlayerConfig() {
        // The position cache is enabled with type 2, a maximum of 1000 and logging off, and is
        // bound to the application context.
        CacheConfig config = new CacheConfig();
        config.setIsEffective(true);
        config.setType(2);
        config.setContext(application);
        config.setCacheMax(1000);
        config.setLog(false);
        LocationManager.getInstance().init(config);
    }

    public static class PlayerListener implements PlayerEventListener {

        @Override
        public void onStart(String videoId, boolean playWhenReady) {
        }

        @Override
        public void onSpeedChanged(String videoId, float speed) {

        }

        @Override
        public void onProgress(String videoId, long position, long duration) {
            // VideoLocation takes duration before position, the reverse of this callback's
            // parameter order; a new record is put under the video id on every progress event.
            VideoLocation bean = new VideoLocation(videoId,duration,position);
            LocationManager.getInstance().put(videoId,bean);
        }

        @Override
        public void onError(String videoId) {

        }

        @Override
        public void onPause(String videoId) {

        }

        @Override
        public void onPlayFinished(String videoId) {
            // Only a log line is written on completion; the stored position for that video is left
            // as is.
            Log.i("完成", "播放完成url="+videoId);
        }

    }
}
