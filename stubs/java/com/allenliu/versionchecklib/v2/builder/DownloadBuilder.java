// Stand-in for the CheckVersionLib library (com.allenliu, not served): the settings of one update download as
// the library's BuilderManager reads them: the directory the APK goes to and the listener told when the update
// is forced (the names are the ones the app's copy of BuilderManager calls them by).
package com.allenliu.versionchecklib.v2.builder;

import androidx.annotation.Nullable;

public class DownloadBuilder {

    /** Told when the user must update before going on. */
    public interface ForceUpdateListener {
        void onForceUpdate();
    }

    private final String downloadPath;
    @Nullable
    private final ForceUpdateListener httpManager;

    public DownloadBuilder(String downloadPath, @Nullable ForceUpdateListener forceUpdateListener) {
        this.downloadPath = downloadPath;
        this.httpManager = forceUpdateListener;
    }

    /** The directory the APK is written to, ending with a separator. */
    public String getDownloadPath() {
        return downloadPath;
    }

    @Nullable
    public ForceUpdateListener getHttpManager() {
        return httpManager;
    }
}
