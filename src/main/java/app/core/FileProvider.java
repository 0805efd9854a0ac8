/*
 * Declares a single accessor that hands back a non-null File.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileProvider {
    /**
     * 获取文件对象
     *
     * @return 文件对象
     */
    @NonNull
    File getFile();
}
