/*
 * Accepts a file when its size is at most maxSize, ignoring path and count; the constructor
 * rejects a limit of zero or less.
 */
package app.core;

import java.io.File;

public class MaxSizeDiskCacheLimiter extends FileFilter {
    public final long maxSize;

    public MaxSizeDiskCacheLimiter(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }

    @Override
    public boolean accept(File path, long fileSize, int fileCount) {
        return fileSize <= maxSize;
    }
}
