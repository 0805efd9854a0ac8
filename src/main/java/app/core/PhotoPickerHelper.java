/*
 * Static pass-throughs to the photo album builder, file deletion, album query, and bitmap save and
 * share helpers.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.ad.AdListener;
import com.huantansheng.easyphotos.models.album.AlbumModel;

import java.io.File;

public class PhotoPickerHelper {

    /**
     * isGif is passed as the second argument of createAlbum, and isEdit goes to setUseWidth.
     */
    public static AlbumBuilder newAlbumBuilder(Fragment activity, boolean isGif, boolean isEdit, @NonNull ImageEngine resultCallback) {
        return AlbumBuilder.createAlbum(activity, isGif, resultCallback).setUseWidth(isEdit);
    }

    /**
     * Here isActivity is passed to createAlbum and isGif goes to setUseWidth, so the same flag
     * names map differently in the two overloads.
     */
    public static AlbumBuilder newAlbumBuilder(FragmentActivity activity, boolean isActivity, boolean isGif, @NonNull ImageEngine resultCallback) {
        return AlbumBuilder.createAlbum(activity, isActivity, resultCallback).setUseWidth(isGif);
    }

    public static void deleteFiles(Context context, File... files) {
        FileDeleter.delete(context, files);
    }

    public static void queryAlbums(Context context) {

        // Runs the album query with null as its second argument.
        AlbumModel.getInstance().query(context, null);
    }

    public static void saveBitmap(Bitmap bitmap) {
        BitmapUtils.save(bitmap);
    }

    public static void saveBitmaps(Bitmap... bitmaps) {
        BitmapUtils.saveAll(bitmaps);
    }

    public static void shareBitmap(Activity context, String filePath, String authority, Bitmap bitmap, boolean saveRecycle, FileDownloadListener listener) {
        BitmapUtils.share(context, filePath, authority, bitmap, saveRecycle, listener);
    }



    /**
     * Registered through a static AlbumBuilder method rather than on a single builder instance.
     */
    public static void setAdListener(AdListener listener) {
        AlbumBuilder.setAdListener(listener);
    }
}
