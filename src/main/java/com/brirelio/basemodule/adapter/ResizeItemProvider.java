package com.brirelio.basemodule.adapter;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.brirelio.basemodule.fragment.popup.MoeImageViewerPopup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.iielse.imageviewer.moe.MoeImageData;

import java.util.List;

/**
 * An adapter of images shown in a pager: a tap on an image opens the viewer on all of them, at
 * that image.
 */
public interface ResizeItemProvider {

    default void doBindViewHolder(ViewPager viewPager, List<MoeImageData> images, BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v ->
                MoeImageViewerPopup.showMoeImages(v.getContext(), viewPager, (ImageView) v, images, position));
    }
}
