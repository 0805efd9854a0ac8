package app.core;

/**
 * Makes the download requests of app updates.
 */
public class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public DownloadRequest buildRequest(String downloadUrl) {
        return new DownloadRequest(downloadUrl);
    }
}
