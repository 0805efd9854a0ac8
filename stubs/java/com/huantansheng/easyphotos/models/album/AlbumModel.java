// Stand-in for the EasyPhotos library (not served): reads media into Photo objects - the device's images and
// videos from the MediaStore (query), or one file / content uri handed to the picker (photoOf).
package com.huantansheng.easyphotos.models.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AlbumModel {
    private static final String TAG = "AlbumModel";
    private static volatile AlbumModel instance;

    private final List<Photo> albumPhotos = Collections.synchronizedList(new ArrayList<>());

    public interface CallBack {
        void onAlbumWorkedCallBack();
    }

    public static AlbumModel getInstance() {
        if (instance == null) {
            synchronized (AlbumModel.class) {
                if (instance == null) instance = new AlbumModel();
            }
        }
        return instance;
    }

    /** Scans the device's images and videos on a worker thread, newest first; callBack (may be null) runs after. */
    public void query(Context context, @Nullable CallBack callBack) {
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            List<Photo> found = new ArrayList<>();
            scan(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, found);
            scan(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, found);
            found.sort((a, b) -> Long.compare(b.time, a.time));
            // EasyPhotos also sorts what it finds into album folders. This stub keeps only one
            // flat list of every image and video found.
            synchronized (albumPhotos) {
                albumPhotos.clear();
                albumPhotos.addAll(found);
            }
            if (callBack != null) callBack.onAlbumWorkedCallBack();
        }, "EasyPhotos-album").start();
    }

    /** What the last query found. */
    public List<Photo> getAlbumPhotos() {
        synchronized (albumPhotos) {
            return new ArrayList<>(albumPhotos);
        }
    }

    private void scan(Context context, Uri table, List<Photo> into) {
        try (Cursor cursor = context.getContentResolver().query(table, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                Photo photo = fromCursor(cursor, Uri.withAppendedPath(table, String.valueOf(id)));
                if (photo.type != null) into.add(photo);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "album query failed: " + e);
        }
    }

    /** The Photo for a file: or content: uri, or null when it can't be read. */
    @Nullable
    public Photo photoOf(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return photoOf(new File(uri.getPath()));
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            Photo photo = fromCursor(cursor, uri);
            String type = resolver.getType(uri);
            if (type != null) photo.type = type;
            return photo;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read " + uri + ": " + e);
            return null;
        }
    }

    @Nullable
    private Photo photoOf(File file) {
        if (!file.isFile()) return null;
        String path = file.getAbsolutePath();
        String type = mimeTypeOf(file.getName());
        int width = 0;
        int height = 0;
        long duration = 0;
        if (type != null && type.startsWith("image")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        } else if (type != null && type.startsWith("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot read video metadata of " + path + ": " + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return new Photo(file.getName(), Uri.fromFile(file), path, file.lastModified(), width, height, 0,
                file.length(), duration, type);
    }

    private static Photo fromCursor(Cursor cursor, Uri uri) {
        String path = string(cursor, MediaStore.MediaColumns.DATA);
        String name = string(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null && path != null) name = new File(path).getName();
        String type = string(cursor, MediaStore.MediaColumns.MIME_TYPE);
        if (type == null && name != null) type = mimeTypeOf(name);
        return new Photo(name, uri, path, number(cursor, MediaStore.MediaColumns.DATE_MODIFIED) * 1000,
                (int) number(cursor, MediaStore.MediaColumns.WIDTH), (int) number(cursor, MediaStore.MediaColumns.HEIGHT),
                (int) number(cursor, MediaStore.MediaColumns.ORIENTATION), number(cursor, MediaStore.MediaColumns.SIZE),
                number(cursor, MediaStore.MediaColumns.DURATION), type);
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** image/... or video/... by the file name, else null (not a media file: the album does not list it). */
    @Nullable
    static String mimeTypeOf(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) type = URLConnection.guessContentTypeFromName(name);
        if (type == null) {
            switch (ext) {
                case "jpg": case "jpeg": type = "image/jpeg"; break;
                case "png": type = "image/png"; break;
                case "gif": type = "image/gif"; break;
                case "webp": type = "image/webp"; break;
                case "bmp": type = "image/bmp"; break;
                case "heic": type = "image/heic"; break;
                case "mp4": case "m4v": type = "video/mp4"; break;
                case "3gp": type = "video/3gpp"; break;
                case "webm": type = "video/webm"; break;
                case "mkv": type = "video/x-matroska"; break;
                case "mov": type = "video/quicktime"; break;
                default: return null;
            }
        }
        return type.startsWith("image/") || type.startsWith("video/") ? type : null;
    }
}
