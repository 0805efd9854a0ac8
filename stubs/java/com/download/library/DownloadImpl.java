// Stand-in for the Downloader library (Justson, not served): runs downloads with OkHttp on a
// background thread, writing to the task's file (default: <external cache>/Download/<name from
// Content-Disposition or the URL>), with retries, an optional progress notification and the
// listener's callbacks on the main thread. A finished file is opened with ACTION_VIEW when the task
// asks for it and the listener did not handle the result.
package com.download.library;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadImpl {

    private static final String TAG = "Download";
    private static final String CHANNEL = "download";
    private static volatile DownloadImpl instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadImpl.class) {
                if (instance == null) {
                    instance = new DownloadImpl(context);
                }
            }
        }
        return instance;
    }

    public ResourceRequest<DownloadTask> url(String url) {
        return new ResourceRequest<>(context, url);
    }

    public void enqueue(DownloadTask task) {
        if (task.mContext == null) {
            task.mContext = context;
        }
        executor.execute(() -> run(task));
    }

    private void run(DownloadTask task) {
        long start = SystemClock.elapsedRealtime();
        int notificationId = task.mUrl.hashCode();
        File file = null;
        Throwable error = null;
        for (int attempt = 0; ; attempt++) {
            try {
                file = fetch(task, start, notificationId);
                error = null;
                break;
            } catch (IOException | RuntimeException e) {
                error = e;
                Log.w(TAG, "download failed (" + (attempt + 1) + "): " + task.mUrl, e);
                if (attempt >= task.mRetry) {
                    break;
                }
            }
        }
        if (task.mEnableIndicator) {
            notify(task, notificationId, file != null ? file.getName() : task.mUrl,
                    error == null ? "下载完成" : "下载失败", -1, -1);
        }
        File result = error == null ? file : null;
        Throwable failure = error;
        main.post(() -> {
            Uri path = result == null ? null : Uri.fromFile(result);
            boolean handled = task.mListener != null && task.mListener.onResult(failure, path, task.mUrl, task);
            if (!handled && result != null && task.mAutoOpen) {
                open(task.mContext, result);
            }
        });
    }

    private File fetch(DownloadTask task, long start, int notificationId) throws IOException {
        OkHttpClient taskClient = client.newBuilder()
                .readTimeout(task.blockMaxTime, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(task.mUrl);
        if (task.mHeaders != null) {
            for (Map.Entry<String, String> header : task.mHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Request request = builder.build();
        try (Response response = taskClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            String disposition = response.header("Content-Disposition");
            String mimetype = body.contentType() == null ? null : body.contentType().type() + "/" + body.contentType().subtype();
            long length = body.contentLength();
            File file = task.mFile != null ? task.mFile
                    : new File(downloadDir(task.mContext), URLUtil.guessFileName(task.mUrl, disposition, mimetype));
            task.mFile = file;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            String userAgent = request.header("User-Agent");
            main.post(() -> {
                if (task.mListener != null) {
                    task.mListener.onStart(task.mUrl, userAgent, disposition, mimetype, length, task);
                }
            });
            long interval = task.mQuickProgress ? 100L : 1200L;
            long lastReport = 0L;
            long downloaded = 0L;
            byte[] buffer = new byte[8192];
            // Each attempt opens the file fresh and sends no Range header, so a retry starts again
            // from the first byte; the Downloader library can resume an interrupted download
            // instead.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= interval) {
                        lastReport = now;
                        reportProgress(task, notificationId, file.getName(), downloaded, length, now - start);
                    }
                }
            }
            reportProgress(task, notificationId, file.getName(), downloaded, length, SystemClock.elapsedRealtime() - start);
            return file;
        }
    }

    private void reportProgress(DownloadTask task, int notificationId, String name, long downloaded, long length, long usedTime) {
        if (task.mEnableIndicator) {
            notify(task, notificationId, name, "下载中", downloaded, length);
        }
        main.post(() -> {
            if (task.mListener != null) {
                task.mListener.onProgress(task.mUrl, downloaded, length, usedTime);
            }
        });
    }

    /**
     * downloaded < 0 shows a finished download (no progress bar).
     */
    private static void notify(DownloadTask task, int id, String title, String text, long downloaded, long length) {
        NotificationManager manager = (NotificationManager) task.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(task.mContext, CHANNEL)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true);
        if (downloaded >= 0) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setOngoing(true)
                    .setProgress(length > 0 ? 100 : 0, length > 0 ? (int) (downloaded * 100 / length) : 0, length <= 0);
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true);
        }
        manager.notify(id, builder.build());
    }

    private static File downloadDir(Context context) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), "Download");
    }

    private static void open(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No app opens this file type, or file URIs may not leave the app on this system.
            Log.w(TAG, "cannot open " + file, e);
        }
    }
}
