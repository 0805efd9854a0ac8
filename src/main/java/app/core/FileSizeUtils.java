package app.core;

import java.io.File;

/**
 * The size of a file in bytes; 0 when there is none.
 */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
