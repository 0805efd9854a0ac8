package app.core;

public interface ResultCallback5 {
    /**
     * 结果
     *
     * @param progress 回传结果
     */
    void onResult(DownloadProgress progress);
}
