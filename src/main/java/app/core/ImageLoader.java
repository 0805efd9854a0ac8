/*
 * Wraps Glide calls that load images into views or into bitmaps, all bound to the application
 * context from AppGlobals, so requests follow the application's lifecycle rather than any
 * screen's. Most loaders show the default user icon drawable when a load fails; the rounded loader
 * sets no error image and reports results to the given listener instead.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tuicore.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.concurrent.ExecutionException;

public class ImageLoader {


    /**
     * Blocks the calling thread until Glide has produced a size-by-size bitmap, so it is meant for
     * a background thread; a null source returns null at once.
     */
    public static Bitmap loadBitmap(Object object, int size) throws InterruptedException, ExecutionException {
        if (object == null) {
            return null;
        }
        return com.bumptech.glide.Glide.with(AppGlobals.getApplication())
                .asBitmap()
                .load(object)
                .apply(new RequestOptions().error(R.drawable.default_user_icon))
                .submit(size, size)
                .get();
    }

    public static void loadUri(ImageView view, Uri resId) {
        if (resId == null) {
            return;
        }
        com.bumptech.glide.Glide.with(AppGlobals.getApplication())
                .load(resId)
                .apply(new RequestOptions().error(R.drawable.default_user_icon))
                .into(view);
    }

    /**
     * Unlike loadUri and loadModel, this has no null guard, so a null url is passed to Glide as
     * is.
     */
    public static void loadUrl(ImageView view, String url) {
        com.bumptech.glide.Glide.with(AppGlobals.getApplication())
                .load(url)
                .apply(new RequestOptions().error(R.drawable.default_user_icon))
                .into(view);
    }

    public static void clear(ImageView view) {
        com.bumptech.glide.Glide.with(AppGlobals.getApplication())
                .clear(view);
    }

    public static void loadModel(ImageView view, Object model) {
        if (model == null) {
            return;
        }
        com.bumptech.glide.Glide.with(AppGlobals.getApplication())
                .load(model)
                .apply(new RequestOptions().centerCrop().error(R.drawable.default_user_icon))
                .into(view);
    }

    public static void loadRounded(ImageView view, String url, GlideRequestListener listener, float radius) {
        // The radius is truncated to whole pixels, so 8.7 becomes 8, and the margin of zero rounds
        // the corners at the image's edge.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation((int) radius, 0);
        RequestOptions requestOptions = new RequestOptions().centerCrop().transform(transformation);
        com.bumptech.glide.Glide.with(AppGlobals.getApplication())
                .load(url).apply(requestOptions)
                .listener(listener)
                .into(view);
    }
}
