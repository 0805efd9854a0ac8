/*
 * List adapter that binds ProductsBean items into the calendar item layout and handles two kinds
 * of tap: a tap on the item opens the product detail for its product id, and a tap on the shop
 * area opens the shop brand page. The constructor registers the shop-area view as a child click
 * target and makes the adapter its own item and child listener.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.ShopProductDetailActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShopCalendarAdapter extends ThemedBaseAdapter<ProductsBean> implements ProductAdapter, OnItemClickListener, ItemClickListener {

    public ShopCalendarAdapter(@Nullable List<ProductsBean> data) {
        super(R.layout.shop_item_shop_calender, data);
        // Child clicks are delivered only for registered ids, so this registration is what lets
        // onItemChildClick see ll_shop_layout.
        addChildClickViewIds(R.id.ll_shop_layout);
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
        // The item at the tapped position supplies the product id passed to the detail screen.
        ProductsBean item = getItem(position);
        ShopProductDetailActivity.launch(view.getContext(), item.getProductId());
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, ProductsBean productBean) {
        bindProduct(baseViewHolder, productBean);
    }

    @Override
    public void onItemChildClick(@NonNull @NotNull BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
        ProductsBean item = getItem(position);
        if (view.getId() == R.id.ll_shop_layout) {
            // Items without a shop are ignored; otherwise the shop's id, logo URL and name go into
            // the bundle under key_id, key_url and key_name.
            if (item.getShop() != null) {
                SingleFragmentActivity.start(getContext(), ShopBrandDetailFragment.class, BundleBuilder.create().putString("key_id", item.getShop().getShopId()).putString("key_url", item.getShop().getLogoUrl()).putString("key_name", item.getShop().getName()).getBundle());
            }
        }

    }
}
