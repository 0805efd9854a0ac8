/*
 * Binds activity cards in a list: each row shows a square cover image, the item name, the current
 * price with a smaller currency sign, and the original price struck through. The card width is
 * computed once in the constructor from the screen width and reused for every bind. It is half of
 * the usable width when isSmall is true, and a third otherwise. convert fills one recycled row,
 * and formatPrice builds the styled price text it uses.
 */
package app.core;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.shopmodule.R;

import java.math.BigDecimal;
import java.util.List;

import com.brirelio.baselib.utils.ViewUtils;

/**
 * Row layout, card width and price styling are all fixed by the isSmall flag given at
 * construction.
 */
public class AwardCardAdapter extends ThemedBaseAdapter<YfsActivityBean> {
    /**
     * Side length in pixels of the square cover. It is derived once from the screen width, so a
     * later change in screen width is not picked up by an existing adapter.
     */
    public int itemWidth;

    public final boolean isSmall;

    /**
     * isSmall picks shop_item_home_award_card when true and shop_item_home_award_card_sm when
     * false, before the width is computed.
     */
    public AwardCardAdapter(@Nullable List<YfsActivityBean> data, boolean isSmall) {
        super(isSmall ? R.layout.shop_item_home_award_card : R.layout.shop_item_home_award_card_sm, data);
        this.isSmall = isSmall;
        if (isSmall) {
            // Width left after 30dp is taken off the screen width.
            itemWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30f);
            // Example: a 1080px screen at 3px per dp gives 1080 - 90 = 990, then 990 / 2 = 495,
            // plus 3 = 498px.
            itemWidth = (int) (itemWidth * (1 / 2f)) + DensityUtils.dpToPx(1f);
        } else {
            itemWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30f);
            // The cast comes before the integer division by 3. With the same 990px this gives 330
            // + 3 = 333px.
            itemWidth = (int) (itemWidth * 1f) / 3 + DensityUtils.dpToPx(1f);
        }
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, YfsActivityBean item) {
        View itemView = helper.itemView;
        // The themed rounded background is reapplied on every bind, so recycled rows pick up the
        // current theme drawable.
        itemView.setBackground(io.github.telbevel.theme.ThemeUtils.getDrawableWithResId(itemView.getContext(), R.drawable.bg_common_bg_white_r8));

        ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvCtv = helper.getView(R.id.ctv_content);
        tvCtv.setText(item.getName());

        // The view is forced to itemWidth x itemWidth before loading, so cards stay square
        // whatever the image's own aspect ratio.
        ViewUtils.setSize(ivCover, itemWidth, itemWidth);
        if (item.getThumbnailObj() != null) {
            ImageLoader2.load(ivCover, item.getThumbnailObj().getUrl(), itemWidth, itemWidth, R.color.black);
        } else {
            // With no thumbnail object, an empty URL is still passed so the view gets the same
            // size and black placeholder colour.
            ImageLoader2.load(ivCover, "", itemWidth, itemWidth, R.color.black);
        }

        TextView tvStart = helper.getView(R.id.tv_start);
        TextView tvEnd = helper.getView(R.id.tv_end);
        // setFlags replaces every paint flag, so only strike-through and anti-aliasing stay set on
        // the original-price text.
        tvEnd.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The currency sign is 12sp on small cards and 10sp on others. The digits keep the
        // TextView's own size.
        tvStart.setText(formatPrice(item.getPrice(), isSmall ? 12 : 10));
        tvEnd.setText(String.format("¥%s", MoneyFormatter.format(BigDecimal.valueOf(item.getOriginPrice()))));
    }

    /**
     * Returns "¥" plus the formatted amount, with an absolute size span on the first character
     * only. That character is always the "¥", so the range 0..1 is always in bounds. smallSize is
     * in sp and is converted to pixels for the span.
     */
    public final CharSequence formatPrice(double price, int smallSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String yuanLabel = String.format("¥%s", MoneyFormatter.format(BigDecimal.valueOf(price)));
        builder.append(String.format("%s", yuanLabel));
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(smallSize)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
