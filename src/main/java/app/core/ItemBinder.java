/*
 * Adapts the image viewer's ImageLoader to the app's ViewerItem: each of the three default load
 * methods casts the viewer's Photo to ViewerItem and calls the matching bind method, so
 * implementers write only the typed bind methods. Every Photo the viewer passes in must therefore
 * be a ViewerItem, or the cast throws ClassCastException.
 */
package app.core;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

/**
 * Fills the image viewer's pages with ViewerItems: the viewer's ImageLoader, for the app's item type.
 */
public interface ItemBinder extends ImageLoader {
    /**
     * The view holder is handed on exactly as the viewer passed it to load.
     */
    void bindImageView(ImageView view, ViewerItem data, RecyclerView.ViewHolder viewHolder);

    void bindSubsamplingView(SubsamplingScaleImageView subsamplingView, ViewerItem data,
                             RecyclerView.ViewHolder viewHolder);

    void bindVideoView(ExoVideoView2 exoVideoView, ViewerItem data, RecyclerView.ViewHolder viewHolder);

    @Override
    default void load(ImageView view, Photo data, RecyclerView.ViewHolder viewHolder) {
        bindImageView(view, (ViewerItem) data, viewHolder);
    }

    @Override
    default void load(SubsamplingScaleImageView subsamplingView, Photo data, RecyclerView.ViewHolder viewHolder) {
        bindSubsamplingView(subsamplingView, (ViewerItem) data, viewHolder);
    }

    @Override
    default void load(ExoVideoView2 exoVideoView, Photo data, RecyclerView.ViewHolder viewHolder) {
        bindVideoView(exoVideoView, (ViewerItem) data, viewHolder);
    }
}
