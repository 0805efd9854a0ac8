package app.core;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Deletes picked or saved media files and tells the media scanner, so galleries drop them.
 */
public final class FileDeleter {

    private FileDeleter() {
    }

    public static void delete(Context context, File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
            files[i].delete();
        }
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
