// Stand-in for the Downloader library (Justson, not served): builder of one download; enqueue()
// starts it.
package com.download.library;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class ResourceRequest<T extends DownloadTask> {

    private final DownloadTask task;

    ResourceRequest(Context context, String url) {
        task = i.w().q().x(context);
        task.mUrl = url;
    }

    public ResourceRequest<T> quickProgress() {
        task.L(true);
        return this;
    }

    /**
     * A header with an empty name or a null value is left out.
     */
    public ResourceRequest<T> addHeader(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (task.mHeaders == null) {
                task.mHeaders = new HashMap<>();
            }
            task.mHeaders.put(key, value);
        }
        return this;
    }

    public ResourceRequest<T> setEnableIndicator(boolean enableIndicator) {
        task.mEnableIndicator = enableIndicator;
        return this;
    }

    /**
     * This stub has no MD5 check of the downloaded file, so this only turns on automatic opening;
     * in the Downloader library it also skips comparing the file against a given MD5.
     */
    public ResourceRequest<T> autoOpenIgnoreMD5() {
        task.d();
        return this;
    }

    public ResourceRequest<T> setRetry(int retry) {
        task.N(retry);
        return this;
    }

    public ResourceRequest<T> setBlockMaxTime(long blockMaxTime) {
        task.blockMaxTime = blockMaxTime;
        return this;
    }

    public void enqueue(DownloadListenerAdapter listener) {
        task.z(listener);
        DownloadImpl.getInstance(task.mContext).enqueue(task);
    }
}
