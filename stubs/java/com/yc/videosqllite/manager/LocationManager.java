// Stand-in for the YCVideoPlayer library (not served): stores where playback of each video was left, by URL -
// in memory, and with type 2 also in SharedPreferences - keeping at most cacheMax entries (oldest out first).
package com.yc.videosqllite.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import com.yc.videosqllite.model.VideoLocation;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocationManager {
    private static final String TAG = "LocationManager";
    private static final String PREFS = "yc_video_location";
    private static final LocationManager INSTANCE = new LocationManager();

    private final LinkedHashMap<String, VideoLocation> locations = new LinkedHashMap<>(16, 0.75f, true);
    @Nullable
    private CacheConfig config;
    @Nullable
    private SharedPreferences prefs;

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(CacheConfig cacheConfig) {
        config = cacheConfig;
        locations.clear();
        prefs = null;
        if (cacheConfig.getType() == 2 && cacheConfig.getContext() != null) {
            prefs = cacheConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String[] times = String.valueOf(entry.getValue()).split(",");
                if (times.length != 2) continue;
                try {
                    locations.put(entry.getKey(), new VideoLocation(entry.getKey(), Long.parseLong(times[0]),
                            Long.parseLong(times[1])));
                } catch (NumberFormatException ignored) {
                    // a damaged entry is dropped
                }
            }
            trim();
        }
    }

    public synchronized void put(String url, VideoLocation location) {
        if (config == null || !config.isEffective() || url == null) return;
        locations.put(url, location);
        if (prefs != null) {
            prefs.edit().putString(url, location.getTotalTime() + "," + location.getCurrentTime()).apply();
        }
        trim();
        if (config.isLog()) Log.d(TAG, "put " + url + " at " + location.getCurrentTime() + "/" + location.getTotalTime());
    }

    @Nullable
    public synchronized VideoLocation get(String url) {
        if (config == null || !config.isEffective()) return null;
        return locations.get(url);
    }

    private void trim() {
        int max = config == null ? 0 : config.getCacheMax();
        if (max <= 0) return;
        while (locations.size() > max) {
            String oldest = locations.keySet().iterator().next();
            locations.remove(oldest);
            if (prefs != null) prefs.edit().remove(oldest).apply();
        }
    }
}
