/*
 * Binds lottery items: a rounded cover, the name, the total price twice (plain, and struck through
 * with a ¥ prefix) and an action button. processButton picks the button text, selected state and
 * continue icon by comparing how many labels the item has with its own label limit.
 */
package com.brirelio.shopmodule.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.shopmodule.R;

import java.math.BigDecimal;
import java.util.List;

public class ShopLotteryAdapter extends BaseLoadMoreAdapter<LotteryBean> {

    /**
     * These pixel values are computed once per adapter instance and shared by every row. They give
     * a 120 dp cover with 8 dp corners.
     */
    int radius = DisplayUtils.dp2px(8);
    int size = DisplayUtils.dp2px(120);

    public ShopLotteryAdapter(List<LotteryBean> data) {
        super(R.layout.shop_item_lottery, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, LotteryBean item) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        if (item.getThumbnailObj() != null) {
            OssImageLoader.loadRoundedImage(ivCover, item.getThumbnailObj().getUrl(), radius, size, size, R.color.transparent);
        } else {
            OssImageLoader.loadRoundedImage(ivCover, "", radius, size, size, R.color.transparent);
        }
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(item.getName());
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvPriceDesc = holder.getView(R.id.tv_price_desc);
        tvPrice.setText(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(item.getTotalPrice())));
        // setFlags replaces all paint flags with strike-through alone.
        tvPriceDesc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPriceDesc.setText(String.format("¥%s", BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(item.getTotalPrice()))));
        processButton(holder, item);
    }

    private void processButton(BaseViewHolder holder, LotteryBean item) {
        TextView tvButton = holder.getView(R.id.tv_add);
        ImageView ivImage = holder.getView(R.id.iv_continue);
        // The icon is hidden first so a recycled holder does not keep it; only the middle branch
        // shows it again.
        ivImage.setVisibility(View.GONE);
        List<String> myLabels = item.getLabels();
        int limitSize = item.getMostLotteryLabelAmount();
        //拿到抽奖标签的数量
        int labelSize = myLabels != null && myLabels.size() != 0 ? myLabels.size() : 0;
        //当前拿到的标签数量==0， 则我的0元没抽过直接显示0元抽奖
        if (labelSize == 0) {
            tvButton.setText("0元抽奖");
            tvButton.setSelected(false);
        }
        // 当前拿到的标签数量>0，小于标签数量限制显示继续抽奖
        else if (labelSize < limitSize) {
            tvButton.setText("继续抽奖");
            tvButton.setSelected(false);
            ivImage.setVisibility(View.VISIBLE);
        }
        //当前标签数量大于等于限制显示已参与
        else if (labelSize >= limitSize) {
            tvButton.setText("已参与");
            // Only this state sets selected to true; the other branches clear it, so recycled rows
            // are reset.
            tvButton.setSelected(true);
        }

    }
}
