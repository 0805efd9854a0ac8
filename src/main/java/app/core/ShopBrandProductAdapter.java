/*
 * Binds each ProductsBean row into the shop_item_shop_calender layout through the shared
 * bindProduct. The adapter registers itself as its own item click listener, so a tap on any row
 * launches the product detail screen with that row's product id.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.ShopProductDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The products of one shop's page: each row as in the catalogue; a tap opens the product.
 */
public class ShopBrandProductAdapter extends ThemedBaseAdapter<ProductsBean> implements ProductAdapter, ItemClickListener {

    public ShopBrandProductAdapter(@Nullable List<ProductsBean> data) {
        super(R.layout.shop_item_shop_calender, data);
        // Registering itself here is what routes every row tap to onItemClick below.
        setOnItemClickListener(this);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ProductsBean product) {
        bindProduct(holder, product);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // getItem(position) is the tapped row, and its product id is the only value the detail
        // screen receives.
        ShopProductDetailActivity.launch(view.getContext(), getItem(position).getProductId());
    }
}
