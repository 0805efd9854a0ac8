/*
 * Closeable and Flushable whose close and flush both do nothing.
 */
package app.core;

import java.io.Closeable;
import java.io.Flushable;

public final class StreamCloser implements Closeable, Flushable {
    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }
}
