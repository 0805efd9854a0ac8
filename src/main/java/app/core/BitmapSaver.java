package app.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the chat's picked and recorded media: a bitmap saved as a JPEG, the file behind a Uri
 * (content Uris are copied into the app's cache), a file's extension, and the Uri of a path.
 */
public final class BitmapSaver {

    private BitmapSaver() {
    }

    /** Saves the bitmap under the app's files, in the folder of that name; the path, or null. */
    public static String saveBitmap(String dirName, Bitmap bitmap) {
        File dir = new File(UserInfoUtils.getAppContext().getFilesDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            ChatLog.e("BitmapSaver", "saveBitmap failed: " + e);
            return null;
        }
    }

    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // A content Uri has no path of its own: its bytes go into a cache file.
        String name = uri.getLastPathSegment();
        File file = new File(UserInfoUtils.getAppContext().getCacheDir(), "picked_" + (name == null ? System.currentTimeMillis() : name.replace('/', '_')));
        try (InputStream in = UserInfoUtils.getAppContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            ChatLog.e("BitmapSaver", "getPathFromUri failed: " + e);
            return null;
        }
    }

    /** The part after the last dot, "" when there is none. */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    public static Uri getUriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }
}
