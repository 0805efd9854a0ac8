// Stand-in for the Downloader library (Justson, not served): the settings of a download, handed
// to the listener callbacks. DownloadTask extends it.
package com.download.library;

import android.content.Context;

import java.io.File;
import java.util.Map;

public class Extra {

    public Context mContext;
    public String mUrl;
    public Map<String, String> mHeaders;
    public File mFile;
    public boolean mEnableIndicator;
    public boolean mIsForceDownload;
    public boolean mQuickProgress;
    public boolean mAutoOpen;
    public int mRetry;
    /**
     * Longest time in ms the download may go without receiving data before it fails.
     */
    public long blockMaxTime = 10 * 60 * 1000L;
}
