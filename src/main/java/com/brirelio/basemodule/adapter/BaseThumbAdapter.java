/*
 * Binds thumbnail beans into a pager-backed list, loading each image at a width resized from its
 * own dimensions against the screen width. The constructor prepares one viewer entry per bean in
 * list order, with ids starting at 1. Each entry has a URL built for the resized width and a label
 * taken from the custom description, or "id=N" when that is empty. onBindViewHolder passes these
 * entries to doBindViewHolder before the normal bind.
 */
package com.brirelio.basemodule.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseAdapter;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.helper.SizeHelper;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.github.iielse.imageviewer.moe.MoeImageData;

import java.util.ArrayList;
import java.util.List;

public class BaseThumbAdapter extends BaseAdapter<ThumbnailBean> implements ResizeItemProvider {

    protected int screenWidth;
    protected ViewPager mViewPager;
    protected List<MoeImageData> mUrls;

    public BaseThumbAdapter(ViewPager viewPager, List<ThumbnailBean> list) {
        super(R.layout.base_layout_image_view, list);
        mViewPager = viewPager;
        mUrls = new ArrayList<>();
        screenWidth = ScreenUtils.getScreenWidth();
        // Ids start at 1, so the second thumbnail without a description is labelled "id=2".
        int index = 1;
        for (ThumbnailBean l : list) {
            MoeImageData urls;
            //保持其原本的长宽比
            urls = new MoeImageData(index, OssImageLoader.Builder.buildKeepWidth(l.getUrl(), SizeHelper.resize(screenWidth, l.getWidth(), l.getHeight())[0]), false, TextUtils.isEmpty(l.getCustomDesc()) ? "id=" + index : l.getCustomDesc());
            index++;
            mUrls.add(urls);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        doBindViewHolder(mViewPager, mUrls, holder, position);
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThumbnailBean item) {
        ImageView view = (ImageView) helper.itemView;
        // Only the resized width, viewSize[0], is passed on to the loader here.
        int[] viewSize = SizeHelper.resize(screenWidth, item.getWidth(), item.getHeight());
        OssImageLoader.loadImageDetailImage(view, item.getUrl(), viewSize[0], R.color.white);
    }
}
