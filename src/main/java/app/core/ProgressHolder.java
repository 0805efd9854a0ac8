/*
 * Adds a result value to the download progress fields inherited from DownloadProgress; toString
 * prints progress, current size, total size and result together.
 */
package app.core;

public class ProgressHolder<T> extends DownloadProgress {
    public T result;

    public ProgressHolder(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ProgressT{" +
                "progress=" + getProgress() +
                ", currentSize=" + getCurrentSize() +
                ", totalSize=" + getTotalSize() +
                ", result=" + result +
                '}';
    }
}
