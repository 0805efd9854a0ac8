// Stand-in for the YCVideoPlayer library (not served): settings of the playback-position store.
package com.yc.videosqllite.manager;

import android.content.Context;

public class CacheConfig {
    private boolean isEffective;
    private int type;
    private Context context;
    private int cacheMax;
    private boolean log;

    /** Whether positions are stored at all. */
    public void setIsEffective(boolean isEffective) {
        this.isEffective = isEffective;
    }

    /** 2 = kept on disk (survives the process), otherwise in memory only. */
    public void setType(int type) {
        this.type = type;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** The most positions kept; the oldest go first. */
    public void setCacheMax(int cacheMax) {
        this.cacheMax = cacheMax;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public boolean isEffective() {
        return isEffective;
    }

    public int getType() {
        return type;
    }

    public Context getContext() {
        return context;
    }

    public int getCacheMax() {
        return cacheMax;
    }

    public boolean isLog() {
        return log;
    }
}
