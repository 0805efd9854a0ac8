package app.core;

/**
 * The download of a new app version: its URL and how it runs (see UpdateCore). start begins it.
 */
public class DownloadRequest {

    public final String downloadUrl;
    public boolean showNotify;
    public boolean cancelable = true;
    public boolean showProgress = true;
    public boolean backgroundDownload;
    public boolean forceInstall;
    public Runnable onCancel;

    public DownloadRequest(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * A notification with the download's progress.
     */
    public DownloadRequest setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
        return this;
    }

    /**
     * The progress dialog can be cancelled, which stops the download.
     */
    public DownloadRequest setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * A dialog with the download's progress.
     */
    public DownloadRequest setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    /**
     * The progress dialog can be sent away while the download goes on.
     */
    public DownloadRequest setBackgroundDownload(boolean backgroundDownload) {
        this.backgroundDownload = backgroundDownload;
        return this;
    }

    /**
     * The install screen comes back until the new version is installed (forced updates).
     */
    public DownloadRequest setForceInstall(boolean forceInstall) {
        this.forceInstall = forceInstall;
        return this;
    }

    public DownloadRequest setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
        return this;
    }

    public void start(android.content.Context context) {
        UpdateCore.getInstance().download(this, context);
    }
}
