/*
 * Opens a mixed photo-and-video album picker that loads images through Glide and hides the puzzle
 * and clean menus.
 */
package com.brirelio.qeforce.help;

import android.app.Activity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.GlideEngine;

public class PhotosHelper {

    //选择Photo或video
    public static void choosePhotoAndVideo(Activity activity, SelectCallback callback) {
        // The FileProvider authority is formed by appending ".provider" to the package-style name.
        // The selector limits of 1 and 9 are passed straight through to the library.
        EasyPhotos.createAlbum(activity, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", "com.brirelio.qeforce"))
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .complexSelector(true, 1, 9)
                .start(callback);

    }

}
