/*
 * Keeps a shared registry of download tasks keyed by URL. Callers reach the shared instance
 * through getInstance, which returns the holder's INSTANCE. The concurrent map lets threads add,
 * look up and remove wrappers without extra locking.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.download.library.DownloadTask;

import java.util.concurrent.ConcurrentHashMap;

public final class DownloadTaskManager {
    public DownloadTaskManager() {
    }

    public static class SingletonHolder {
        public static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

        public static DownloadTaskManager get() {
            return INSTANCE;
        }
    }

    public static DownloadTaskManager getInstance() {
        return DownloadTaskManager.SingletonHolder.get();
    }
    public ConcurrentHashMap<String, DownloadTaskWrapper> tasks = new ConcurrentHashMap<>();


    public void addTask(@NonNull String url, @NonNull DownloadTaskWrapper taskWrapper) {
        // The annotations are not checked at run time, and ConcurrentHashMap rejects null keys and
        // values, so null input is ignored here.
        if (url == null || taskWrapper == null) {
            return;
        }
        // Adding a second task for the same URL replaces the earlier wrapper.
        tasks.put(url, taskWrapper);
    }


    public DownloadTask getTask(String url) {
        DownloadTaskWrapper taskWrapper = tasks.get(url);
        return taskWrapper != null ? taskWrapper.getDownloadTask() : null;
    }

    public boolean hasTask(@NonNull String url) {
        // An empty or null URL reports false without touching the map.
        return !TextUtils.isEmpty(url) && tasks.get(url) != null;
    }

    public void removeTask(@NonNull String url) {
        if (url == null) {
            return;
        }
        tasks.remove(url);
    }
}
