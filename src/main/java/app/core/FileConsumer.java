/*
 * Callback that processes a file and may fail with an IOException.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public interface FileConsumer {
    void consume(File file) throws IOException;
}
