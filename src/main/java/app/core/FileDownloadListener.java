/*
 * Receives the course of a file download, which ends either with the finished file or with an
 * IOException.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public interface FileDownloadListener {
    void onComplete(File file);

    void onFailure(IOException e);

    void onStart();
}
