/*
 * Callbacks reporting a file operation's start, integer progress and finished File.
 */
package app.core;

import java.io.File;

public interface FileEventListener {
    void onStart();

    void onProgress(int progress);

    void onFileReady(File file);
}
