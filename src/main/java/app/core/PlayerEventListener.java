package app.core;

/**
 * What a video player reports for statistics: start, speed changes, progress, errors, pauses and
 * the end of a video (each with the video's url as id).
 */
public interface PlayerEventListener {

    void onStart(String videoId, boolean playWhenReady);

    void onSpeedChanged(String videoId, float speed);

    void onProgress(String videoId, long position, long duration);

    void onError(String videoId);

    void onPause(String videoId);

    void onPlayFinished(String videoId);
}
