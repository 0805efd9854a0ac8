package app.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps of the app: decoded from a resource, saved to the gallery, shared as an image file.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The drawable resource decoded as a bitmap. */
    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), resId);
    }

    /** Saves the bitmap as a PNG in the gallery (Pictures); returns its address, or null on failure. */
    public static Uri save(Bitmap bitmap) {
        Context context = AppContextHolder.getContext();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return uri;
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveAll(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            save(bitmap);
        }
    }

    /**
     * Writes the bitmap to filePath and opens the share sheet for it (through the FileProvider of
     * authority); recycle frees the bitmap afterwards. The listener hears start, the file, or the
     * failure.
     */
    public static void share(Activity activity, String filePath, String authority, Bitmap bitmap, boolean recycle,
                             FileDownloadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        File file = new File(filePath);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onFailure(e);
            }
            return;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
        if (listener != null) {
            listener.onComplete(file);
        }
    }
}
