// Stand-in for the YCVideoPlayer library (not served): a player kernel, driven by the player view.
package com.yc.kernel.inter;

import android.view.Surface;

public abstract class AbstractVideoPlayer {
    protected VideoPlayerListener mPlayerEventListener;

    public void setPlayerEventListener(VideoPlayerListener listener) {
        mPlayerEventListener = listener;
    }

    /** Makes the underlying player; the kernel starts playing once prepared. */
    public abstract void initPlayer();

    /** A URL, or a local path / file uri. */
    public abstract void setDataSource(String path);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(long time);

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    public abstract void setSurface(Surface surface);

    public abstract void setLooping(boolean isLooping);
}
