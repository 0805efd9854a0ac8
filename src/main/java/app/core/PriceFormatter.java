package app.core;

import android.app.Activity;
import android.view.View;

import com.brirelio.basemodule.bean.shop.BuyLinkBean;
import com.brirelio.basemodule.bean.shop.ProductsDetailBean;
import com.brirelio.basemodule.bean.shop.ShopBean;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.shopmodule.helper.ShopHelper;

import java.util.List;

import com.brirelio.basemodule.event.MoeReporter;

/**
 * Page event reports under the names the shop pages use: where the user is (module, target module,
 * part of the page), what was done, and the item it concerns, sent through the app's log channel.
 * Also the product page helpers of ShopHelper under the names app.core code uses: prices, sale
 * times, the buy link and the cover pager's size.
 */
public class PriceFormatter {

    private static final PriceFormatter INSTANCE = new PriceFormatter();
    private final ShopHelper shopHelper = ShopHelper.create();

    public static PriceFormatter getInstance() {
        return INSTANCE;
    }

    /** A price, e.g. 12.5 as "12.50" and 12500 as "1.25w" (see ShopHelper.castPrice). */
    public static String format(double price) {
        return ShopHelper.castPrice(price);
    }

    /** A sale time as the product page shows it (see ShopHelper.castDetailTime). */
    public static String format(String time) {
        return ShopHelper.castDetailTime(time);
    }

    /** The shop's first buy link, or null when it has none. */
    public BuyLinkBean findBuyLink(ProductsDetailBean product) {
        ShopBean shop = product.getShop();
        if (shop != null && shop.getBuyLinks() != null && shop.getBuyLinks().size() > 0) {
            return shop.getBuyLinks().get(0);
        }
        return null;
    }

    public void openBuyLink(Activity activity, BuyLinkBean link) {
        shopHelper.goThirdShop(activity, link);
    }

    public void bindCovers(List<ThumbnailBean> thumbnails, View pager) {
        shopHelper.setImagePagerSize(thumbnails, pager);
    }

    public static void report(String fromModule, String toModule, String subModule, String opType, String content) {
        MoeReporter.INSTANCE
                .putFromModule(fromModule)
                .putToModule(toModule)
                .putSubModule(subModule)
                .putOpType(opType)
                .putContent(content)
                .report();
    }

    public static void track(String fromModule, String toModule, String subModule, String opType, String content) {
        report(fromModule, toModule, subModule, opType, content);
    }

    public static void trackEvent(String fromModule, String toModule, String subModule, String opType, String content) {
        report(fromModule, toModule, subModule, opType, content);
    }
}
