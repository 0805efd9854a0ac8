/*
 * Start-up task that configures the shared video player and the playback-position cache, marked to
 * run off the main thread. run builds a VideoPlayerConfig for VideoViewManager with
 * BuriedPointEventImpl as its event handler, then initialises LocationManager. The handler writes
 * to LocationManager when playback is left partway through. Only two events do anything:
 * completion is logged, and the time-based exit stores a VideoLocation keyed by URL.
 */
package com.brirelio.qeforce.tasks;

import android.app.Application;
import android.util.Log;

import com.wxy.appstartfaster.task.AppStartTask;
import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.utils.PlayerFactoryUtils;
import com.yc.video.config.BuriedPointEvent;
import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.player.VideoViewManager;
import com.yc.videosqllite.manager.CacheConfig;
import com.yc.videosqllite.manager.LocationManager;
import com.yc.videosqllite.model.VideoLocation;

/**
 * 视频播放器启动任务
 */
public class WorksStartTask extends AppStartTask {

    /**
     * Assigned only in the constructor; it is the context given to both the player config and the
     * cache config.
     */
    private Application mApplication;

    public WorksStartTask(Application application) {
        mApplication = application;
    }

    @Override
    public void run() {
        // The factory returned for type 1 becomes the config's player factory below.
        PlayerFactory playerFactory = PlayerFactoryUtils.getPlayer(1);
        VideoViewManager.setConfig(VideoPlayerConfig.newBuilder()
                .setContext(mApplication)
                .setBuriedPointEvent(new BuriedPointEventImpl())
                .setLogEnabled(false)//调试的时候请打开日志，方便排错
                .setEnableOrientation(false)//根据屏幕方向自动进入/退出全屏
                .setPlayerFactory(playerFactory)
                .build());
        // Sets up the LocationManager that BuriedPointEventImpl.playerOutProgress writes playback
        // positions into.
        initVideoCache();
    }
    private void initVideoCache() {
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.setIsEffective(true);//是否有效果
        cacheConfig.setType(2);
        cacheConfig.setContext(mApplication);
        cacheConfig.setCacheMax(1000);
        cacheConfig.setLog(false);
        // The cache config must be fully filled in before init receives it; changes to cacheConfig
        // after this line are not re-applied here.
        LocationManager.getInstance().init(cacheConfig);
    }

    @Override
    public boolean isRunOnMainThread() {
        // Returning false lets the AppStartTask framework run this task off the main thread, so
        // run must not touch views.
        return false;
    }

    /**
     * Receives the player's playback callbacks. Only playerCompletion and the time-based
     * playerOutProgress have bodies; the other events are accepted and ignored.
     */
    public static class BuriedPointEventImpl implements BuriedPointEvent {

        /**
         * 播放完成
         *
         * @param url 播放链接
         */
        @Override
        public void playerCompletion(String url) {
            Log.i("完成","播放完成url="+url);
        }

        /**
         * 播放过程中退出，记录播放位置
         *
         * @param url         播放链接
         * @param currentTime 当前播放时间
         * @param totalTime   总时长
         */
        @Override
        public void playerOutProgress(String url, long currentTime, long totalTime) {
            // VideoLocation takes total time before current time, the reverse of this method's
            // parameters. For example, leaving at 30 of 120 builds VideoLocation(url, 120, 30),
            // which is stored under url.
            VideoLocation videoLocation = new VideoLocation(url, totalTime, currentTime);
            LocationManager.getInstance().put(url, videoLocation);
        }

        /**
         * 点击广告
         */
        @Override
        public void clickAd(String url) {

        }

        /**
         * 播放出错
         *
         * @param url    播放链接
         * @param isInit 是否初始化失败
         */
        @Override
        public void onError(String url, boolean isInit) {

        }

        /**
         * 播放过程中退出
         *
         * @param url      播放链接
         * @param position 当前播放进度
         */
        @Override
        public void playerOutProgress(String url, float position) {

        }

        /**
         * 播发开始
         *
         * @param url 播放链接
         */
        @Override
        public void playerIn(String url) {

        }

        /**
         * @param url 播放链接
         */
        @Override
        public void playerAndProved(String url) {

        }

        /**
         * 播放器销毁
         *
         * @param url 播放链接
         */
        @Override
        public void playerDestroy(String url) {

        }

        /**
         * 播放界面切换
         *
         * @param url 播放链接
         */
        @Override
        public void videoToMedia(String url) {

        }

    }


}
