/*
 * Starts a file download for an app update and relays its events to a DownloadListener on the main
 * thread. download checks the URL, builds a request, posts onPrepare, then hands the request on
 * with a FileDownloadCallback whose start, progress and success hooks each post to the main
 * looper. Every relay checks, when it runs, that the listener is non-null and not disposed. A
 * listener disposed between the post and its execution therefore receives nothing.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class AppUpdateDownloader {

    public static void notifyDownloadStart(DownloadListener callback) {
        postDownloadStart(callback);
    }

    public static void download(String downloadUrl, String apkName, String downloadAppPath, DownloadListener callback) {
        // A null or empty URL fails fast with a RuntimeException, before any request is built or
        // any callback fires.
        if (downloadUrl == null || downloadUrl.isEmpty()){
            throw new RuntimeException("you must set download url for download function using");
        }
        HttpRequest req = new HttpRequest.Builder()
                .addHeader("Accept-Encoding", "identity")
                .url(downloadUrl)
                .build();
        // onPrepare is queued on the main looper before the download is handed off, and that
        // looper runs posts in order, so onPrepare always precedes onDownloadStart.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != callback && !callback.isDisposed()) {
                    callback.onPrepare();
                }
            }
        });
        com.allenliu.versionchecklib.core.http.a.e()
                .a(req)
                .T(new FileDownloadCallback(apkName, downloadAppPath) {
                    @Override
                    public void onStart() {
                        notifyDownloadStart(callback);
                    }

                    @Override
                    public void onProgress(final int progress) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback && !callback.isDisposed()){
                                    callback.onDownloading(progress);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final File file, okhttp3.b_2 response, HttpResponse progress) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback && !callback.isDisposed()){
                                    callback.onDownloadSuccess(file);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * onStart uses this, so the start event takes the same main-thread, disposal-checked path as
     * the other events.
     */
    public static void postDownloadStart(DownloadListener callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != callback && !callback.isDisposed()) {
                    callback.onDownloadStart();
                }
            }
        });
    }
}
