/*
 * Binds one image cell in a list: it attaches an ImageClickListener for that position and asks
 * Glide to preload the item's URL into the disk cache.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.brirelio.basemodule.adapter.ResizeItemProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public final class ImageItemBinder {

    public static void bindImage(final ResizeItemProvider activity,
                                 final ViewPager viewPager,
                                 final List list,
                                 BaseViewHolder adapterHelper,
                                 final int position) {
        final ImageView imageView = (ImageView) adapterHelper.itemView;
        // Each bind sets a new listener, replacing the one left from the cell's previous position.
        imageView.setOnClickListener(new ImageClickListener(activity, list, position, imageView, viewPager));
        Context context = adapterHelper.itemView.getContext();
        UrlViewerItem item = (UrlViewerItem) list.get(position);
        // preload only fetches the original data into the disk cache; nothing is loaded into the
        // ImageView here.
        Glide.with(context)
                .load(item.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .preload();
    }
}
