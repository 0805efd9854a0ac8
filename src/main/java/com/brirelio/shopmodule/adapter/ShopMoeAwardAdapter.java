/*
 * Binds two-column activity cards: a square cover sized from the screen width, the name, an
 * optional corner tag taken from the first tag, a price with a 12 sp currency sign, and an
 * unsold/total box count. The sizes are computed once in the constructor and are public fields, so
 * outside code can change them before rows bind.
 */
package com.brirelio.shopmodule.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.CommonTagBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.shopmodule.R;

import io.github.telbevel.theme.ThemeUtils;

import java.math.BigDecimal;
import java.util.List;

public class ShopMoeAwardAdapter extends BaseLoadMoreAdapter<YfsActivityBean> {
    public int size;
    public int tagWidth, tagHeight;

    public ShopMoeAwardAdapter(List<YfsActivityBean> data) {
        super(R.layout.shop_item_moe_award_card, data);
        // Half of the width left after 20 dp and 11 dp of spacing, plus 0.5 dp. On a 1080 px
        // screen where dp2px returns 60, 33 and 2 for these, size = (int)(987 * 0.5F) + 2 = 493 +
        // 2 = 495.
        size = (int) ((ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(20) - DisplayUtils.dp2px(11))
                * 0.5F) + DisplayUtils.dp2px(0.5f);
        // A fixed pixel box for the corner tag, passed to every tag load.
        tagWidth = DisplayUtils.dp2px(73);
        tagHeight = DisplayUtils.dp2px(33);
    }

    @Override
    protected void convert(BaseViewHolder holder, YfsActivityBean item) {
        holder.itemView.setBackground(ThemeUtils.getDrawableWithResId(holder.itemView.getContext(),
                R.drawable.bg_common_bg_white_r8));
        ImageView ivCover = holder.getView(R.id.iv_cover);
        TextView tvTitle = holder.getView(R.id.ctv_content);
        ImageView iv_tag = holder.getView(R.id.iv_tag);
        tvTitle.setText(item.getName());
        ViewUtils.setViewParams(ivCover, size, size);
        if (item.getThumbnailObj() != null) {
            OssImageLoader.loadStaggeredGridImage(ivCover, item.getThumbnailObj().getUrl(), size, size, R.color.black);
        } else {
            OssImageLoader.loadStaggeredGridImage(ivCover, "", size, size, R.color.black);
        }
        // The tag is hidden before the check so a recycled row never shows the previous item's
        // tag; the branches below then set visibility explicitly.
        iv_tag.setVisibility(View.GONE);
        // Only the first tag is drawn; any further tags are ignored.
        if (item.getTags() != null && item.getTags().size() > 0) {
            //设置角标, 有很多的标签的话取第一个
            CommonTagBean tag = item.getTags().get(0);
            iv_tag.setVisibility(View.VISIBLE);
            OssImageLoader.loadLabelImage(iv_tag, tag.getThumbnailUrl(), tagWidth, tagHeight, R.color.transparent);
        } else {
            iv_tag.setVisibility(View.GONE);
            // The loader is still called with an empty url when there is no tag, even though the
            // view stays hidden.
            OssImageLoader.loadLabelImage(iv_tag, "", tagWidth, tagHeight, R.color.transparent);
        }

        TextView tvStart = holder.getView(R.id.tv_start);
        TextView tvEnd = holder.getView(R.id.tv_end);
        tvStart.setText(createPostCardString(item.getPrice()));
        // Shows unsold boxes over total boxes; for example, 3 unsold of 10 renders as 3/10箱.
        tvEnd.setText(String.format("%d/%d箱",item.getUnSoldOutBoxCount(),item.getTotalBoxCount()));

    }

    private CharSequence createPostCardString(double price) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(String.format("%s", ("¥") + BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(price))));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(12));
        // Only the leading ¥ at index 0 is set to 12 sp; the amount keeps the TextView's text
        // size.
        spannableStringBuilder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
