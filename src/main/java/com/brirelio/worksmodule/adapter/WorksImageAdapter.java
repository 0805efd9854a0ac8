/*
 * Binds a list of ImageBean items to the works image item layout, loading each thumbnail URL
 * through Glide.
 */
package com.brirelio.worksmodule.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseAdapter;
import com.brirelio.baselib.loader.GlideApp;
import com.brirelio.basemodule.bean.works.ImageBean;
import com.brirelio.worksmodule.R;

import java.util.List;

public class WorksImageAdapter extends BaseAdapter<ImageBean> {

    public WorksImageAdapter(List<ImageBean> datas) {
        super(R.layout.works_image_view, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean imageBean) {
        // The cast requires the item layout's root view to be an ImageView.
        ImageView itemView = (ImageView) helper.itemView;
        // A black placeholder shows while loading, and fitCenter scales the thumbnail to fit
        // inside the view without cropping.
        GlideApp.with(itemView)
                .load(imageBean.getThumbnailUrl())
                .placeholder(R.color.black)
                .fitCenter()
                .into(itemView);
    }
}
