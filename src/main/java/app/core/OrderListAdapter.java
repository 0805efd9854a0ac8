/*
 * Lists OrderBean rows, each showing its order number. The adapter registers itself as its own
 * item-click listener, so tapping a row opens that order's detail through AppRouter by transaction
 * id.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.shopmodule.R;

import java.util.List;

public class OrderListAdapter extends BaseAdapter2<OrderBean> implements ItemClickListener {

    public OrderListAdapter(@Nullable List<OrderBean> data) {
        super(R.layout.shop_item_yfs_order, data);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        OrderBean item = getItem(position);
        // Navigation happens only when the adapter's context is an Activity; in any other context
        // the tap is ignored.
        if (getContext() instanceof Activity) {
            AppRouter.getInstance().openOrderDetail(getContext(), item.getTransactionId());
        }

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OrderBean item) {
        final TextView tvOrderName = holder.getView(R.id.tv_order_name);
        tvOrderName.setText(item.getOrderNo());
    }
}
