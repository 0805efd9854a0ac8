// Stand-in for the YCVideoPlayer library (not served): where playback of a video was left.
package com.yc.videosqllite.model;

public class VideoLocation {
    private final String url;
    private final long totalTime;
    private final long currentTime;

    public VideoLocation(String url, long totalTime, long currentTime) {
        this.url = url;
        this.totalTime = totalTime;
        this.currentTime = currentTime;
    }

    public String getUrl() {
        return url;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
