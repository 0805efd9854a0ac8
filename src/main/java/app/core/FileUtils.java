package app.core;

/**
 * File helpers under the name app.core code uses (see com.brirelio.baselib.utils.FileUtils).
 */
public class FileUtils extends com.brirelio.baselib.utils.FileUtils {
}
