/*
 * Single callback delivering a ready file, its path and a type code.
 */
package app.core;

import java.io.File;

public interface FileCallback {
    void onFileReady(File video, String filePath, int type);
}
