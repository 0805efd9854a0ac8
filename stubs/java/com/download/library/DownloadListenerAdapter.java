// Stand-in for the Downloader library (Justson, not served): listener of a download with empty
// defaults. onResult returning true means the listener handled the finished file itself (no
// automatic opening).
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter implements DownloadingListener {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                        long contentLength, Extra extra) {
    }

    @Override
    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    /**
     * throwable is null on success; path is the downloaded file.
     */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
