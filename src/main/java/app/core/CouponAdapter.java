package app.core;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelio.baselib.adapter.BaseLoadMoreSelectorAdapter;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.bean.CouponStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * The coupons of the coupon page: amount, name, use and expiry of each; a coupon that can't be
 * used on the order (expired, or worth more than the order) is shown disabled. The page decides
 * what a tap selects.
 */
public class CouponAdapter extends BaseLoadMoreSelectorAdapter<YfsCardBean> {

    public OrderBean orderBean;

    public CouponAdapter(@Nullable List<YfsCardBean> data) {
        super(R.layout.shop_item_coupon_popup, data);
    }

    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
    }

    @Override
    public boolean isSelectionEnabled() {
        return true;
    }

    @Override
    public void H(@NonNull BaseViewHolder holder, YfsCardBean item) {
        super.H(holder, item);
        holder.setText(R.id.tv_price, String.format("¥%s", MoneyFormatter.format(BigDecimal.valueOf(item.getDiscount()))));
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_price_desc, item.getUsageDesc());
        TextView time = holder.getView(R.id.tv_time);
        time.setText(String.format("有效期至：%s", item.getExpiredAt()));
        boolean usable = orderBean == null || CouponStatus.checkStatus(orderBean.getOriginPrice(), item.getDiscount(),
                item.getExpiredAt()) == CouponStatus.NORMAL;
        holder.itemView.setEnabled(usable);
        holder.itemView.setAlpha(usable ? 1f : 0.5f);
    }
}
