/*
 * Describes one byte range of a cached resource by key, start position and length, where a null
 * file marks an uncached hole. Spans sort by key, then by start position.
 */
package app.core;

import androidx.annotation.Nullable;

import java.io.File;

public class CacheSpan implements Comparable<CacheSpan> {

    @Nullable
    public final File file;
    public final boolean isCached;
    public final String key;
    public final long lastTouchTimestamp;
    public final long length;
    public final long position;

    public CacheSpan(String key, long position, long length, long lastTouchTimestamp, @Nullable File file) {
        this.key = key;
        this.position = position;
        this.length = length;
        // isCached depends only on file, so a span with a file is never a hole.
        this.isCached = file != null;
        this.file = file;
        this.lastTouchTimestamp = lastTouchTimestamp;
    }

    @Override
    public int compareTo(CacheSpan other) {
        if (!this.key.equals(other.key)) {
            return this.key.compareTo(other.key);
        }
        // Example: same key, positions 100 and 40 give diff 60 and a result of 1; only the sign is
        // returned instead of casting the long difference to int.
        long diff = this.position - other.position;
        if (diff == 0) {
            return 0;
        }
        return diff < 0 ? -1 : 1;
    }

    public boolean isHole() {
        return !this.isCached;
    }

    public boolean isOpenEnded() {
        // A length of -1 means the span has no fixed end.
        return this.length == -1;
    }

    @Override
    public String toString() {
        long position = this.position;
        long length = this.length;
        StringBuilder sb = new StringBuilder(44);
        sb.append("[");
        sb.append(position);
        sb.append(", ");
        sb.append(length);
        sb.append("]");
        return sb.toString();
    }
}
