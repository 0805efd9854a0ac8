// Stand-in for the CheckVersionLib library (com.allenliu, not served): the service that downloads the new APK.
// e_3.a(context, builder) (Companion.enqueueWork) hands it a download and starts it; it fetches the URL
// through AllenHttp's OkHttp client into <download path>/<apk name>, reporting start, progress (0-100),
// the file, or the failure to the builder's listener on the main thread, then stops. Installing the file
// is up to the listener.
package com.allenliu.versionchecklib.v2.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VersionService extends Service {

    /** What the service needs of a download request (the library's DownloadBuilder). */
    public interface Builder {
        String getDownloadUrl();

        /** Directory the APK is written to. */
        String getDownloadPath();

        @Nullable
        Listener getListener();
    }

    /** Download events, delivered on the main thread. */
    public interface Listener {
        void onStart();

        void onProgress(int progress);

        void onFileReady(File file);

        default void onDownloadFailed(Exception e) {
        }
    }

    public static final Companion e_3 = new Companion();

    @Nullable
    private static volatile Builder pending;

    public static final class Companion {
        private Companion() {
        }

        /** enqueueWork: starts the service on builder's download. */
        public void a(Context context, Builder builder) {
            pending = builder;
            context.startService(new Intent(context, VersionService.class));
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, final int startId) {
        final Builder builder = pending;
        pending = null;
        if (builder == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final Context context = getApplicationContext();
        new Thread(() -> {
            download(context, builder);
            stopSelf(startId);
        }, "VersionService").start();
        return START_NOT_STICKY;
    }

    static void download(Context context, Builder builder) {
        Handler main = new Handler(Looper.getMainLooper());
        Listener listener = builder.getListener();
        File dir = new File(builder.getDownloadPath());
        File file = new File(dir, apkName(context));
        File part = new File(dir, file.getName() + ".part");
        if (listener != null) {
            main.post(listener::onStart);
        }
        Request request = new Request.Builder()
                .url(builder.getDownloadUrl())
                .header("Accept-Encoding", "identity")
                .build();
        try (Response response = com.allenliu.versionchecklib.core.http.a.e().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: HTTP " + response.code());
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can not create " + dir);
            }
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : -1;
                    if (listener != null && progress >= 0 && progress != lastProgress) {
                        lastProgress = progress;
                        main.post(() -> listener.onProgress(progress));
                    }
                }
            }
            if ((file.exists() && !file.delete()) || !part.renameTo(file)) {
                throw new IOException("can not write " + file);
            }
            if (listener != null) {
                main.post(() -> listener.onFileReady(file));
            }
        } catch (IOException | RuntimeException e) {
            part.delete();
            if (listener != null) {
                main.post(() -> listener.onDownloadFailed(e));
            }
        }
    }

    /** The app's versionchecklib_download_apkname string (formatted with the package name) when it has one. */
    private static String apkName(Context context) {
        int id = context.getResources().getIdentifier("versionchecklib_download_apkname", "string", context.getPackageName());
        return id != 0 ? context.getString(id, context.getPackageName()) : context.getPackageName() + ".apk";
    }
}
