/*
 * Shop helper routines: sizing an image pager as a screen-wide square, and turning server date
 * strings into display text with a weekday. Others shorten prices of ten thousand or more with a
 * "w" suffix, pick a product's buy link, and decide whether a coupon card fits an order. report
 * sends an analytics event through MoeReporter. The two date methods are static synchronized, so
 * calls through them do not use the shared TimeHelper formatters at the same time.
 */
package com.brirelio.shopmodule.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.basemodule.bean.shop.BuyLinkBean;
import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.event.MoeReporter;
import com.brirelio.basemodule.helper.TimeHelper;
import com.brirelio.basemodule.router.RouterHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 商品辅助类
 */
public class ShopHelper {

    /**
     * Both the threshold and the divisor for castPrice.
     */
    static final double TEN_THOUSAND = 10000;
    static final float RATIO_3_4 = 3.0f / 4;
    static final float RATIO_1_1 = 1.0f;

    private ShopHelper() {

    }

    public static ShopHelper create() {
        return new ShopHelper();
    }

    /**
     * 设置商品图片尺寸
     */
    public void setImagePagerSize(List<ThumbnailBean> thumbnailBeans, View imagePager) {
        // Sets both sides to the screen width, making the pager a full-width square.
        int size = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = imagePager.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imagePager.setLayoutParams(layoutParams);
    }

    /**
     * 详情Format date
     */
    public static synchronized String castDetailTime(String time) {
        try {
            Date date = TimeHelper.FORMAT_PARSE_SEVER.parse(time);
            if (date == null) {
                // Returns the input unchanged when parsing yields null or throws.
                return time;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index
            // 0 to 6 into TimeHelper.WEEKS.
            int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String day = TimeHelper.FORMAT_DAY.format(date);
            String clock = TimeHelper.FORMAT_TIME.format(date);
            return String.format("%s (%s) %s", day, TimeHelper.WEEKS[week], clock);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * 列表Format date
     */
    public static synchronized String castListTime(String time) {
        try {
            Date date = TimeHelper.FORMAT_YEAR_DAY.parse(time);
            Calendar calendar = Calendar.getInstance();
            if (date == null) {
                return time;
            }
            String day = TimeHelper.FORMAT_DAY_STYLE.format(date);
            calendar.setTime(date);
            int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

            return String.format("%s月 (%s)", day, TimeHelper.WEEKS[week]);
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * 格式化价格
     *
     * @param price 价格
     * @return 格式化后的字符串
     */
    public static String castPrice(double price) {
        BigDecimal priceBigDecimal = BigDecimal.valueOf(price);
        BigDecimal tenThousand = new BigDecimal(TEN_THOUSAND);
        // Prices below 10000 use currencyFormatNew. Larger ones are divided to four places and
        // shown with two decimals, so 12345 becomes 1.2345, then "1.23w", and exactly 10000 gives
        // "1.00w".
        if (priceBigDecimal.compareTo(tenThousand) < 0) {
            return BigDecimalUtils.currencyFormatNew(priceBigDecimal);
        } else {
            return new DecimalFormat("#.00").format(priceBigDecimal.divide(tenThousand, 4, BigDecimal.ROUND_HALF_UP)) + "w";
        }

    }

    public BuyLinkBean getBuyLink(ProductsBean productsBean) {
        // Prefers the product's own first buy link, falls back to the shop's first link, and
        // returns null if neither exists.
        if (productsBean.getBuyLinks() != null && productsBean.getBuyLinks().size() > 0) {
            return productsBean.getBuyLinks().get(0);
        } else {
            if (productsBean.getShop() != null && productsBean.getShop().getBuyLinks() != null &&
                    productsBean.getShop().getBuyLinks().size() > 0) {
                return productsBean.getShop().getBuyLinks().get(0);
            }
        }
        return null;
    }

    public void goThirdShop(Activity activity, BuyLinkBean bean) {
        // bean must be non-null, while getBuyLink can return null.
        RouterHelper.getShopRouter().goThirdShop(activity, bean.getPlatform(), bean.getUrl(), bean.getH5Url(), true);
    }


    /**
     * Returns false for a null order. Otherwise the card applies only when compareTime on its
     * expiry is negative and the order total is at least the card's discount; a total of 50
     * against a discount of 50 passes.
     */
    public static boolean isAvailable(OrderBean mCurOrderBean, YfsCardBean mSelectedCard) {
        if (mCurOrderBean == null) {
            return false;
        }
        boolean isAvailable = false;
        double price = mCurOrderBean.getTotalPrice();
        int compare = BigDecimal.valueOf(price).compareTo(BigDecimal.valueOf(mSelectedCard.getDiscount()));
        int compareTime = TimeHelper.compareTime(mSelectedCard.getExpiredAt());
        if (compareTime < 0 && compare >= 0) {
            isAvailable = true;
        }

        return isAvailable;
    }

    public static void report(String fromModule, String spModule, String subModule, String opType, String content) {
        MoeReporter reporter = MoeReporter.INSTANCE;

        reporter.putFromModule(fromModule)
                .putToModule(spModule)
                .putSubModule(subModule)
                .putOpType(opType);

        // From, to, sub-module and operation type are always set, but content is added only when
        // it is non-empty.
        if (!TextUtils.isEmpty(content)) {
            reporter.putContent(content);
        }
        reporter.report();

    }
}
