// Stand-in for the YCVideoPlayer library (not served): preloads videos into the app's cache directory. A
// preload task downloads an http(s) video in the background if it is at most 20 MB; once a video is fully
// cached, getProxyUrl gives its local file (played without the network), else the URL itself.
package com.yc.videocache.cache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library preloads through its local proxy cache server, fetching only the start of each
 * video, and getProxyUrl there gives a loopback proxy address; this stub instead saves whole files
 * of at most 20 MB and returns a file URI, or the URL itself until the file is complete.
 */
public class PreloadManager {
    private static final String TAG = "PreloadManager";
    private static final long MAX_FILE_BYTES = 20L * 1024 * 1024;
    private static volatile PreloadManager instance;

    private final File cacheDir;
    /** url -> list position of the running preload tasks */
    private final Map<String, Integer> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "video-preload");
        thread.setDaemon(true);
        return thread;
    });

    private PreloadManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-preload");
    }

    public static PreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) instance = new PreloadManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /** Starts preloading url (position: its place in the list it is shown in). */
    public void addPreloadTask(String url, int position) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return;
        // The position is stored in tasks here but read nowhere, whereas the library uses the
        // stored positions to pause and resume preloads around the page being played.
        if (fileOf(url).isFile() || tasks.putIfAbsent(url, position) != null) return;
        executor.execute(() -> {
            try {
                download(url);
            } catch (IOException e) {
                Log.w(TAG, "preload of " + url + " failed: " + e);
            } finally {
                tasks.remove(url);
            }
        });
    }

    public String getProxyUrl(String url) {
        if (url == null) return null;
        File file = fileOf(url);
        return file.isFile() ? Uri.fromFile(file).toString() : url;
    }

    private void download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;
            if (connection.getContentLengthLong() > MAX_FILE_BYTES) return;
            if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) return;
            File target = fileOf(url);
            File part = new File(cacheDir, target.getName() + ".part");
            long total = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    total += n;
                    if (total > MAX_FILE_BYTES) break;
                    out.write(buffer, 0, n);
                }
            }
            if (total > MAX_FILE_BYTES || !part.renameTo(target)) {
                part.delete();
            }
        } finally {
            connection.disconnect();
        }
    }

    private File fileOf(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) name.append(String.format("%02x", b));
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
