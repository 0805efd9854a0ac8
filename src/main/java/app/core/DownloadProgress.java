/*
 * Holds one snapshot of a download: a progress value, the bytes received so far and the expected
 * total. Getters expose each value and toString prints all three.
 */
package app.core;

public class DownloadProgress {

    /**
     * Stored exactly as given; nothing here derives it from currentSize and totalSize or checks
     * its range.
     */
    public int progress;
    public long currentSize;
    public long totalSize;

    public DownloadProgress() {
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public int getProgress() {
        return progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public String toString() {
        return "Progress{" +
                "progress=" + progress +
                ", currentSize=" + currentSize +
                ", totalSize=" + totalSize +
                '}';
    }

    public DownloadProgress(int progress, long currentSize, long totalSize) {
        this.progress = progress;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
