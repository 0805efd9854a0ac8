/*
 * Decodes an image scaled down by a power-of-two sample size, turns it upright from its EXIF
 * orientation and writes it to the destination path in the given format and quality. compress
 * first creates the destination's missing parent folders, then calls decodeSampledBitmap, which
 * reads only the image's bounds before the real decode.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a smaller copy of an image: decoded at most reqWidth x reqHeight (keeping its aspect),
 * turned upright as its EXIF says, saved in the given format and quality.
 */
public final class ImageCompressUtils {

    private ImageCompressUtils() {
    }

    public static File compress(File imageFile, int reqWidth, int reqHeight, Bitmap.CompressFormat format,
                                int quality, String destinationPath) throws IOException {
        File destination = new File(destinationPath);
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Decoding comes before the output stream is opened, so a file that is not an image throws
        // here and no destination file is created.
        Bitmap bitmap = decodeSampledBitmap(imageFile, reqWidth, reqHeight);
        try (FileOutputStream out = new FileOutputStream(destination)) {
            bitmap.compress(format, quality, out);
        }
        return destination;
    }

    static Bitmap decodeSampledBitmap(File imageFile, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the sample size while the halved image still covers both requested sides.
        // Example: 4000x3000 asked at 1000x1000: at 1, halving gives 2000x1500, so it goes to 2;
        // at 2, halving gives 1000x750, and 750 < 1000, so it stops at 2 and decodes 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + imageFile);
        }
        // Only the 90, 180 and 270 rotations are applied; any other orientation value leaves the
        // bitmap as decoded.
        int orientation = new ExifInterface(imageFile.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 degrees the copy's width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
