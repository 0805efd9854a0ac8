// Stand-in for the Downloader library (Justson, not served): progress callback of a download.
// This replacement delivers every callback on the main thread; MainThread marks methods that rely
// on that.
package com.download.library;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface DownloadingListener {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface MainThread {
    }

    void onProgress(String url, long downloaded, long length, long usedTime);
}
