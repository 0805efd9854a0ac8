/*
 * Binds a shop product row: cover image, shop logo and name, a product name with an optional
 * leading tag icon, and the price, deposit and time labels. For a product with an action, the
 * styled texts are built once and cached on its ActionBean, so rebinding reuses them. Without an
 * action, the price texts are rebuilt on every bind. The no-price view shows only when both the
 * price and the deposit are zero or below.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.shop.ActionBean;
import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.brirelio.shopmodule.R;

public final class ProductRenderer {
    /**
     * Callers pass the adapter, and price binding and tagged-name building go through its methods.
     */
    public static final void bindProduct(ProductAdapter productAdapter, BaseViewHolder baseViewHolder, ProductsBean productsBean) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_cover);
        ImageView imageView2 = (ImageView) baseViewHolder.getView(R.id.iv_shop_cover);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_shop_name);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_product_name);
        productAdapter.bindPrices(baseViewHolder, productsBean);
        // A missing thumbnail still loads the cover, with an empty URL, so a recycled view gets a
        // new load request.
        if (productsBean.getThumbnail() != null) {
            ImageLoader2.loadCover(imageView, productsBean.getThumbnail().getUrl(), ProductAdapter.COVER_CORNER_RADIUS, ProductAdapter.COVER_WIDTH, ProductAdapter.COVER_HEIGHT, R.color.white);
        } else {
            ImageLoader2.loadCover(imageView, "", ProductAdapter.COVER_CORNER_RADIUS, ProductAdapter.COVER_WIDTH, ProductAdapter.COVER_HEIGHT, R.color.white);
        }
        // Without a shop, the logo is loaded with an empty URL and the shop name is cleared.
        if (productsBean.getShop() != null) {
            ImageLoader2.loadShopLogo(imageView2, productsBean.getShop().getLogoUrl(), ProductAdapter.SHOP_LOGO_SIZE, R.color.white);
            textView.setText(productsBean.getShop().getName());
        } else {
            ImageLoader2.loadShopLogo(imageView2, "", ProductAdapter.SHOP_LOGO_SIZE, R.color.white);
            textView.setText("");
        }
        // Tagged products get the icon-prefixed name; others get the plain name.
        if (productsBean.isHasTags()) {
            textView2.setText(productAdapter.buildNameWithTag(textView2.getContext(), productsBean));
        } else {
            textView2.setText(productsBean.getName());
        }
    }

    /**
     * Builds "<type>时间: <time>", with the time shown bold and orange.
     */
    public static final CharSequence buildTypeTimeText(ProductAdapter productAdapter, ActionBean actionBean) {
        String startAt = actionBean.getStartAt();
        if (!TextUtils.isEmpty(startAt)) {
            try {
                // Keeps the text after the first space: "A B" becomes "B". With no space, index 1
                // throws and the time becomes empty.
                startAt = startAt.split(" ")[1];
            } catch (Exception e) {
                startAt = "";
            }
        }
        String format = String.format("%s时间: %s", actionBean.getTypeEx(), startAt);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
        // The span starts where startAt begins: type "预售" with time "12:30" gives an 11-character
        // text, so the span starts at 6. A null startAt prints as "null", which String.valueOf
        // also gives, so the span covers that text.
        int indexOf = format.length() - String.valueOf(startAt).length();
        // Orange, bold from the time to the end.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), indexOf, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), indexOf, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * If PriceFormatter gives "99" for label "售价", the text is "售价: ¥99" with the ¥ at index 4.
     * Indexes 0 to 4 are grey, 0 to 5 (the label plus the ¥) get the fixed size, and 4 to 7 are
     * bold.
     */
    public static final CharSequence buildPriceText(ProductAdapter productAdapter, double d, String str) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String str2 = "\u00a5" + PriceFormatter.format(d);
        String format = String.format("%s: %s", str, str2);
        int indexOf = format.indexOf(str2);
        spannableStringBuilder.append(format);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ProductAdapter.PRICE_SYMBOL_TEXT_SIZE), 0, indexOf + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), indexOf, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static final CharSequence buildNameWithTag(ProductAdapter productAdapter, Context context, ProductsBean productsBean) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The three "#" characters are a placeholder that the image span over 0 to 3 replaces with
        // the tag icon.
        spannableStringBuilder.append("###").append(productsBean.getName());
        spannableStringBuilder.setSpan(new VerticalImageSpan(context, R.drawable.shop_img_with_evaluation, 3, 0, DensityUtils.dpToPx(5.0f)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Fills the label image, time, price and deposit views from the product's action if it has
     * one, otherwise from the product itself.
     */
    public static final void bindPrices(ProductAdapter productAdapter, BaseViewHolder baseViewHolder, ProductsBean productsBean) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_cover_label);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_total_price);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_no_price);
        TextView textView3 = (TextView) baseViewHolder.getView(R.id.tv_deposit);
        TextView textView4 = (TextView) baseViewHolder.getView(R.id.tv_time);
        // Resets the views first so a recycled holder shows no stale time or prices.
        textView4.setText("");
        textView.setVisibility(View.INVISIBLE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.INVISIBLE);
        if (productsBean.getAction() != null) {
            ActionBean action = productsBean.getAction();
            ImageLoader2.loadLabel(imageView, action.getTypeImgBg(), ProductAdapter.LABEL_WIDTH, ProductAdapter.LABEL_HEIGHT, R.color.transparent);
            // Each cached span is built only while its field is null, so later binds of the same
            // ActionBean reuse it.
            if (action.getSpanStartAt() == null) {
                action.setSpanStartAt(productAdapter.buildTypeTimeText(action));
            }
            textView4.setText(action.getSpanStartAt());
            if (action.getSpanTotalPrice() == null) {
                // A zero or negative amount caches "" so the field is no longer null and is not
                // rebuilt.
                action.setSpanTotalPrice(action.getTotalPrice() > 0.0d ? productAdapter.buildPriceText(action.getTotalPrice(), "售价") : "");
            }
            textView.setText(action.getSpanTotalPrice());
            if (action.getSpanDeposit() == null) {
                action.setSpanDeposit(action.getDeposit() > 0.0d ? productAdapter.buildPriceText(action.getDeposit(), "定金") : "");
            }
            textView3.setText(action.getSpanDeposit());
            // INVISIBLE keeps the price and deposit space in the layout, while GONE removes the
            // no-price view.
            if (action.getTotalPrice() > 0.0d || action.getDeposit() > 0.0d) {
                textView.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.VISIBLE);
                return;
            }
            textView.setVisibility(View.INVISIBLE);
            textView2.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.INVISIBLE);
            return;
        }
        // Without an action, the label gets an empty URL and the price texts are rebuilt on every
        // bind.
        ImageLoader2.loadLabel(imageView, "", ProductAdapter.LABEL_WIDTH, ProductAdapter.LABEL_HEIGHT, R.color.transparent);
        textView.setText(productsBean.getTotalPrice() > 0.0d ? productAdapter.buildPriceText(productsBean.getTotalPrice(), "售价") : "");
        textView3.setText(productsBean.getDeposit() > 0.0d ? productAdapter.buildPriceText(productsBean.getDeposit(), "定金") : "");
        if (productsBean.getTotalPrice() > 0.0d || productsBean.getDeposit() > 0.0d) {
            textView.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.GONE);
            textView3.setVisibility(View.VISIBLE);
            return;
        }
        textView.setVisibility(View.INVISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.INVISIBLE);
    }
}
