package app.core;

/**
 * Callback that receives progress values and a success notification.
 */
public interface ProgressListener {

    void onProgress(int progress);

    void onSuccess();
}
