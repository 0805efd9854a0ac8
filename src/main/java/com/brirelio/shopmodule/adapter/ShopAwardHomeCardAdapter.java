/*
 * Binds activity cards in one of two layouts, chosen once by isBig in the constructor. The
 * constructor works out a square cover side from the screen width. convert sizes the cover to that
 * side, loads the thumbnail, and shows a sale price with a separately sized currency sign next to
 * a struck-through original price. setImageSize replaces the side for later binds.
 */
package com.brirelio.shopmodule.adapter;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.shopmodule.R;

import io.github.telbevel.theme.ThemeUtils;

import java.math.BigDecimal;
import java.util.List;

public class ShopAwardHomeCardAdapter extends BaseLoadMoreAdapter<YfsActivityBean> {
    private final boolean isBig;
    private int size;

    public ShopAwardHomeCardAdapter(List<YfsActivityBean> mDatas, boolean isBig) {
        super(isBig ? R.layout.shop_item_home_award_card : R.layout.shop_item_home_award_card_sm, mDatas);
        this.isBig = isBig;
        if (isBig) {
            // Two columns: half of the width left after 30 dp of spacing, plus 1 dp. On a 1080 px
            // screen where dp2px(30) is 90 and dp2px(1f) is 3, size = (int)(990 * 0.5F) + 3 = 498.
            size = (int) ((ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(30)) * 0.5F) + DisplayUtils.dp2px(1f);
        } else {
            // Three columns: the cast happens before the division by 3, so that division is
            // integer. With the same numbers, 990 / 3 + 3 = 333.
            size = (int) ((ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(30)) * 1.0F) / 3 + DisplayUtils.dp2px(1f);
        }
    }


    /**
     * Only rows bound after this call use the new size; rows already shown keep the old one until
     * they are rebound.
     */
    public void setImageSize(int size) {
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder holder, YfsActivityBean item) {
        // The background drawable is fetched again on every bind, not once per adapter.
        holder.itemView.setBackground(ThemeUtils.getDrawableWithResId(holder.itemView.getContext(),
                R.drawable.bg_common_bg_white_r8));
        ImageView ivCover = holder.getView(R.id.iv_cover);
        TextView ctvContent = holder.getView(R.id.ctv_content);
        ctvContent.setText(item.getName());
        ViewUtils.setViewParams(ivCover, size, size);
        // A missing thumbnail still calls the loader, with an empty url, so every row makes a load
        // request with the same size and placeholder colour.
        if (item.getThumbnailObj() != null) {
            OssImageLoader.loadStaggeredGridImage(ivCover, item.getThumbnailObj().getUrl(),
                    size, size, R.color.black);
        } else {
            OssImageLoader.loadStaggeredGridImage(ivCover, "", size, size, R.color.black);
        }
        TextView tvStart = holder.getView(R.id.tv_start);
        TextView tvEnd = holder.getView(R.id.tv_end);
        //添加删除线
        tvEnd.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The currency sign is 12 sp on big cards and 10 sp on small ones.
        tvStart.setText(createPostCardString(item.getPrice(), isBig ? 12 : 10));
        tvEnd.setText(String.format("¥%s", BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(item.getOriginPrice()))));
    }

    private CharSequence createPostCardString(double price, int sizeSp) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(String.format("%s", ("¥") + BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(price))));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(sizeSp));
        // The span covers only index 0, the leading ¥, so the digits keep the TextView's own size.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the span.
        spannableStringBuilder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
