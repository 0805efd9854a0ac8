/*
 * Compresses an image file into an images folder under the app cache, using the size, format and
 * quality in its public fields; callers may change these before calling compressTo.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public class ImageCompressor {

    public String imageDir;

    /**
     * 压缩后图片的最大宽度。
     */
    public int targetWidth = 612;

    /**
     * 压缩后图片的最大高度。
     */
    public int targetHeight = 816;

    /**
     * 压缩后图片的格式。
     */
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    /**
     * 压缩后图片的质量。
     */
    public int quality = 80;

    /**
     * 实例化图片压缩器。
     *
     * @param context android.content.Context
     */
    public ImageCompressor(Context context) {
        String cachePath = context.getCacheDir().getPath();
        imageDir = cachePath + File.separator + "images";
    }

    /**
     * 压缩图片。
     *
     * @param sourceImage 源图片
     * @param destName    压缩后的图片名称
     * @return 压缩后图片
     * @throws IOException IOException
     */
    public File compressTo(File sourceImage, String destName) throws IOException {
        // destName is appended to imageDir unchanged; with the defaults, ImageCompressUtils
        // receives 612 by 816, JPEG and quality 80.
        String path = imageDir + File.separator + destName;
        return ImageCompressUtils.compress(sourceImage, targetWidth, targetHeight, format, quality, path);
    }

}
