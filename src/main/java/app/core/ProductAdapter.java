package app.core;

import android.content.Context;

import com.brirelio.basemodule.bean.shop.ActionBean;
import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * A list of products (cover, shop, name, prices, sale time): the sizes of its images and the
 * binding, which ProductRenderer does; an adapter can override the text builders.
 */
public interface ProductAdapter {

    int COVER_WIDTH = DensityUtils.dpToPx(80);
    int COVER_HEIGHT = DensityUtils.dpToPx(80);
    int COVER_CORNER_RADIUS = DensityUtils.dpToPx(8);
    int LABEL_WIDTH = DensityUtils.dpToPx(40);
    int LABEL_HEIGHT = DensityUtils.dpToPx(16);
    int SHOP_LOGO_SIZE = DensityUtils.dpToPx(16);
    int PRICE_SYMBOL_TEXT_SIZE = DensityUtils.spToPx(12);

    default void bindProduct(BaseViewHolder holder, ProductsBean product) {
        ProductRenderer.bindProduct(this, holder, product);
    }

    default void bindPrices(BaseViewHolder holder, ProductsBean product) {
        ProductRenderer.bindPrices(this, holder, product);
    }

    default CharSequence buildPriceText(double price, String label) {
        return ProductRenderer.buildPriceText(this, price, label);
    }

    default CharSequence buildNameWithTag(Context context, ProductsBean product) {
        return ProductRenderer.buildNameWithTag(this, context, product);
    }

    default CharSequence buildTypeTimeText(ActionBean action) {
        return ProductRenderer.buildTypeTimeText(this, action);
    }
}
