/*
 * Supplies an image viewer popup's pictures through Glide. request builds the one Glide request
 * that all three paths share, with the error picture and, in high quality, the picture's original
 * size. loadImage fills the given views, getCacheFile fetches the file into Glide's cache, and
 * createView makes a fresh page that hides its spinner when the load ends.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

/**
 * Loads the pictures of an image viewer with Glide: each page a PhotoView with its spinner until
 * the picture is in, the error picture when it fails. High quality keeps the picture's own size.
 */
public class PopupBackground implements ImageViewerLoader {

    private final boolean highQuality;
    private final int errorImage;

    public PopupBackground(boolean highQuality, int errorImage) {
        this.highQuality = highQuality;
        this.errorImage = errorImage;
    }

    private RequestBuilder<Drawable> request(View view, Object uri) {
        RequestBuilder<Drawable> builder = Glide.with(view).load(uri).error(errorImage);
        // SIZE_ORIGINAL skips downscaling to the view's size, trading memory for detail.
        return highQuality ? builder.override(Target.SIZE_ORIGINAL) : builder;
    }

    @Override
    public void loadImage(@NonNull Object uri, @NonNull PhotoView imageView, @Nullable ImageView autoSizeImageView) {
        request(imageView, uri).into(imageView);
        // The second view is optional; when present it loads the same picture in a separate
        // request.
        if (autoSizeImageView != null) {
            request(autoSizeImageView, uri).into(autoSizeImageView);
        }
    }

    @Override
    public File getCacheFile(@NonNull Context context, @NonNull Object uri) {
        try {
            // get blocks the calling thread until the download ends; any failure, including
            // interruption, yields null.
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View createView(int position, @NonNull Object data, @NonNull ImageViewerPopupView popupView,
                           @NonNull PhotoView photoView, @NonNull ProgressBar progressBar) {
        PhotoView page = new PhotoView(popupView.getContext());
        // The spinner is shown before the load starts and hidden on either outcome.
        progressBar.setVisibility(View.VISIBLE);
        request(page, data).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still put the error picture or the resource into the
                // page.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(page);
        return page;
    }
}
