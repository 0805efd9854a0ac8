/*
 * Builds and starts a download: create takes a task from the library's shared source and binds the
 * context, the setters change that task in place and return the builder for chaining, and start
 * attaches the listener and submits the task to the dispatcher for the task's context. Call create
 * first, because every other method dereferences task, which stays null on a builder made with the
 * plain constructor. build returns the same task object, so later builder calls still change it.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.download.library.DownloadTask;

import java.util.HashMap;

public class DownloadBuilder<T extends DownloadTask> {

    private static final String TAG = "Download-"+DownloadBuilder.class.getSimpleName();

    public DownloadTask task;

    public static DownloadBuilder create(Context context) {
        DownloadBuilder builder = new DownloadBuilder<>();
        builder.task = com.download.library.i.w().q();
        builder.task.x(context);
        return builder;
    }

    public DownloadBuilder addHeader(String key, String value) {
        // The header map is created lazily, so a task with no headers keeps a null map; adding an
        // existing key overwrites its earlier value.
        if (task.mHeaders == null) {
            task.mHeaders = new HashMap<>();
        }
        task.mHeaders.put(key, value);
        return this;
    }

    public DownloadBuilder cancelAll() {
        task.d();
        return this;
    }

    public DownloadTask build() {
        return task;
    }

    public DownloadBuilder enableIndicator() {
        task.L(true);
        return this;
    }


    /**
     * The listener goes through setListener before submission, so it does not need to be set
     * separately.
     */
    public void start(com.download.library.DownloadListenerAdapter listener) {
        setListener(listener);
        DownloadDispatcher.getInstance(task.mContext).submit(task);
    }

    public DownloadBuilder setEnableIndicator(boolean enableIndicator) {
        task.mEnableIndicator = enableIndicator;
        return this;
    }

    public DownloadBuilder setForceDownload(boolean force) {
        task.mIsForceDownload = force;
        return this;
    }

    public DownloadBuilder setListener(com.download.library.DownloadListenerAdapter listener) {
        task.z(listener);
        return this;
    }

    public DownloadBuilder setRetryCount(int retry) {
        task.N(retry);
        return this;
    }

    public DownloadBuilder setFilePath(@NonNull String filePath) {
        task.R(filePath);
        return this;
    }

    public DownloadBuilder setBlockMaxTime(long blockMaxTime) {
        task.blockMaxTime = blockMaxTime;
        return this;
    }
}
