// Stand-in for the Downloader library (Justson, not served): DownloadListenerAdapter under its R8
// name `c`, with its R8 method names: b = onResult, c = onStart, d = onProgress.
package com.download.library;

import android.net.Uri;

public class c extends DownloadListenerAdapter {

    public boolean b(Throwable throwable, Uri path, String url, Extra extra) {
        return super.onResult(throwable, path, url, extra);
    }

    public void c(String url, String userAgent, String contentDisposition, String mimetype,
                  long contentLength, Extra extra) {
        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
    }

    public void d(String url, long downloaded, long length, long usedTime) {
        super.onProgress(url, downloaded, length, usedTime);
    }

    @Override
    public final boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return b(throwable, path, url, extra);
    }

    @Override
    public final void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                              long contentLength, Extra extra) {
        c(url, userAgent, contentDisposition, mimetype, contentLength, extra);
    }

    @Override
    public final void onProgress(String url, long downloaded, long length, long usedTime) {
        d(url, downloaded, length, usedTime);
    }
}
