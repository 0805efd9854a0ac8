// Stand-in for the Downloader library (Justson, not served): one download (its settings from
// Extra plus the listener). The short method names are the library's R8 names as the app calls
// them: x = setContext, d = auto-open the file when done, L = quick progress, z = set listener,
// N = retries, R = target file path.
package com.download.library;

import android.content.Context;

import java.io.File;

public class DownloadTask extends Extra {

    public DownloadListenerAdapter mListener;

    public DownloadTask x(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    public DownloadTask d() {
        mAutoOpen = true;
        return this;
    }

    public DownloadTask L(boolean quickProgress) {
        mQuickProgress = quickProgress;
        return this;
    }

    public DownloadTask z(DownloadListenerAdapter listener) {
        mListener = listener;
        return this;
    }

    public DownloadTask N(int retry) {
        mRetry = Math.max(0, retry);
        return this;
    }

    public DownloadTask R(String filePath) {
        mFile = new File(filePath);
        return this;
    }
}
