/*
 * Binds image beans into a pager-backed list, sizing each image from its own width and height
 * against the screen width. The constructor also builds one viewer entry per bean, numbered from 1
 * and labelled "id=N", with a URL built for the resized width. onBindViewHolder hands that list,
 * the pager and the position to doBindViewHolder before the normal bind.
 */
package com.brirelio.basemodule.adapter;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseAdapter;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.bean.works.ImageBean;
import com.brirelio.basemodule.helper.SizeHelper;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.github.iielse.imageviewer.moe.MoeImageData;

import java.util.ArrayList;
import java.util.List;

public class BaseImageAdapter extends BaseAdapter<ImageBean> implements ResizeItemProvider {

    protected int screenWidth;
    protected ViewPager mViewPager;
    protected List<MoeImageData> mUrls;
    /**
     * When true, convert loads each image using the screen width alone instead of its resized
     * width and height.
     */
    protected boolean isSquare = false;

    public BaseImageAdapter(ViewPager viewPager, List<ImageBean> list) {
        this(viewPager, list, false);
    }

    public BaseImageAdapter(ViewPager viewPager, List<ImageBean> list, boolean isSquare) {
        super(R.layout.base_layout_image_view, list);
        this.isSquare = isSquare;
        mViewPager = viewPager;
        mUrls = new ArrayList<>();
        screenWidth = ScreenUtils.getScreenWidth();
        // Entries are filled only here and in list order, so item i gets id i+1.
        int index = 1;
        for (ImageBean l : list) {
            MoeImageData urls;
            //保持其原本的长宽比
            urls = new MoeImageData(index, OssImageLoader.Builder.buildKeepWidth(l.getThumbnailUrl(), SizeHelper.resize(screenWidth, l.getWidth(), l.getHeight())[0]), false, "id=" + index);
            index++;
            mUrls.add(urls);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        doBindViewHolder(mViewPager,mUrls, holder, position);
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        ImageView view = (ImageView) helper.itemView;
        if (isSquare) {
            OssImageLoader.loadImageDetailImage(view, item.getThumbnailUrl(), screenWidth, R.color.white);
        } else {
            int[] viewSize = SizeHelper.resize(screenWidth, item.getWidth(), item.getHeight());
            OssImageLoader.loadImageDetailImage(view, item.getThumbnailUrl(), viewSize[0], viewSize[1], R.color.white);
        }
    }
}
