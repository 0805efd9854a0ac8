// Stand-in for the EasyPhotos library (not served): how the picker's screens load pictures.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);

    void loadGif(Context context, Uri gifUri, ImageView imageView);
}
