/*
 * Playback contract for a video player: start, pause and stop, duration and position as long
 * values, seeking, buffering percentage, looping, speed and release.
 */
package app.core;

public interface VideoPlayer2 {
    void start();

    void pause();

    void stop();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    boolean isPrepared();

    int getBufferedPercentage();

    void setLooping(boolean looping);

    float getSpeed();

    void release();

}
