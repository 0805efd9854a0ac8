package com.brirelio.shopmodule.adapter;

import androidx.annotation.NonNull;

import com.brirelio.shopmodule.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The user's codes of one lottery product, one cell per code the product allows: a drawn code
 * shows its digits, a cell still to draw ("0") stays empty.
 */
public class ShopLotteryMyCodeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShopLotteryMyCodeAdapter(List<String> data) {
        super(R.layout.shop_item_lottery_my_code, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        boolean drawn = !"0".equals(item);
        holder.setText(R.id.tv_code, drawn ? item : "");
        holder.itemView.setSelected(drawn);
    }
}
