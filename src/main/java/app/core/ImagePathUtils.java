package app.core;

import java.io.File;

/**
 * Where the pictures of image messages are downloaded to: one file per picture id and kind.
 */
public final class ImagePathUtils {

    private ImagePathUtils() {
    }

    /** type: 0 original, 1 thumbnail, 2 large. */
    public static String getPath(String uuid, int type) {
        File dir = new File(UserInfoUtils.getAppContext().getFilesDir(), "im_image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, uuid + "_" + type).getAbsolutePath();
    }
}
