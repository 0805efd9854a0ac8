// Stand-in for the EasyPhotos library (not served): receives the result of a pick.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    /** The photos the user picked; isOriginal is true when "original size" was ticked. */
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    /** The user left the picker without picking. */
    public abstract void onCancel();
}
