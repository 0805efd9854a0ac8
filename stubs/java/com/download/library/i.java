// Stand-in for the Downloader library (Justson, not served): its runtime singleton under the R8
// name `i`: w() = getInstance(), q() = createDownloadTask().
package com.download.library;

public final class i {

    private static final i INSTANCE = new i();

    private i() {
    }

    public static i w() {
        return INSTANCE;
    }

    public DownloadTask q() {
        return new DownloadTask();
    }
}
