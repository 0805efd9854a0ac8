/*
 * Drives the sort and filter header above a resale list. It binds the newest, price-sort and
 * filter areas of a header view and holds the current sort key, price range and selected brands.
 * It recolors the labels to match that state and calls Callback.onRefresh after each user change,
 * so the list can reload using getSeq, getStartPrice, getEndPrice and getBrandIds. init must run
 * before any method that touches views or theme colors, because it stores the context and the view
 * references; isInit reports whether it has run. The filter area opens ShopResellScreenPopup and
 * replaces the filter state with the popup's result.
 */
package com.brirelio.shopmodule.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelio.baselib.utils.MoeDrawableUtils;
import com.brirelio.basemodule.bean.shop.ShopBrandBean;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.output.ShopResellScreenPopup;

import io.github.telbevel.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class OutputSortHelper implements View.OnClickListener {

    /**
     * 最新
     */
    static final int TYPE_SORT_NEWEST = 1;

    /**
     * 升序
     */
    static final int TYPE_SORT_ASC = 2;

    /**
     * 降序
     */
    static final int TYPE_SORT_DES = 3;

    /**
     * 切换刷新回调
     */
    Callback mCallback;
    /**
     * 上下文
     */
    Context mContext;

    /**
     * View
     */
    LinearLayout mPriceSortLayout;
    LinearLayout mScreenLayout;
    TextView mNewestView;
    TextView mPriceSortView;
    TextView mScreenView;
    ImageView mPriceSortImage;
    ImageView mScreenImage;
    View mHeaderView;

    /**
     * 当前排序与价格筛选
     */
    String seq;
    /**
     * An empty string means no price bound. The popup callback stores its values here as given.
     */
    String startPrice;
    String endPrice;

    /**
     * Starts equal to TYPE_SORT_NEWEST. adaptTheme reapplies it, and the price toggle reads it to
     * pick the next direction.
     */
    int currentSortType = 1;

    /**
     * 品牌
     */
    List<ShopBrandBean> mSelectedBrands = new ArrayList<>();

    private OutputSortHelper() {

    }

    public static OutputSortHelper create() {
        return new OutputSortHelper();
    }


    /**
     * Looks up the views by id and registers this object as their click listener. It then applies
     * newest sort and an empty filter, so the labels and fields agree from the start.
     */
    public void init(Context context, View headerView) {
        mContext = context;
        mHeaderView = headerView;
        mNewestView = headerView.findViewById(R.id.tv_newest);
        mPriceSortView = headerView.findViewById(R.id.tv_price_sort);
        mScreenView = headerView.findViewById(R.id.tv_screen);
        mPriceSortImage = headerView.findViewById(R.id.iv_price_sort);
        mScreenImage = headerView.findViewById(R.id.iv_screen);
        mPriceSortLayout = headerView.findViewById(R.id.ll_price_sort);
        mScreenLayout = headerView.findViewById(R.id.ll_screen);
        mNewestView.setOnClickListener(this);
        mScreenLayout.setOnClickListener(this);
        mPriceSortLayout.setOnClickListener(this);
        setSortType(TYPE_SORT_NEWEST);
        resetScreen();
    }

    public boolean isInit() {
        // True once init has stored a context.
        return mContext != null;
    }

    /**
     * Re-reads theme colors after a theme change by repainting the header and reapplying the
     * current sort and filter; the stored values stay the same.
     */
    public void adaptTheme() {
        mHeaderView.setBackgroundColor(ThemeUtils.getColor(mContext, R.attr.theme_background_secondary_color));
        setSortType(currentSortType);
        checkScreen();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setSortType(int sortType) {
        // Greys both labels and resets the arrow first, so only the chosen option ends up
        // highlighted.
        resetSort();
        int themeColor = ThemeUtils.getColor(mContext, R.attr.theme_text_title_color);
        switch (sortType) {
            case TYPE_SORT_DES:
                seq = "priceDesc";
                mPriceSortView.setTextColor(themeColor);
                mPriceSortImage.setImageResource(R.drawable.shop_ic_resell_tab_sort_price_des);
                break;
            case TYPE_SORT_ASC:
                seq = "priceAsc";
                mPriceSortView.setTextColor(themeColor);
                mPriceSortImage.setImageResource(R.drawable.shop_ic_resell_tab_sort_price_asc);
                break;
            case TYPE_SORT_NEWEST:
            default:
                seq = "latest";
                mNewestView.setTextColor(themeColor);
                break;
        }
        // The raw value is stored even when the switch fell to default. For example, 9 gives seq
        // "latest", and the next price click goes to ascending.
        currentSortType = sortType;
    }

    /**
     * Does not touch currentSortType; reset sets it separately.
     */
    public void resetSort() {
        seq = "latest";
        int secondaryColor = ThemeUtils.getColor(mContext, R.attr.theme_text_content_secondary_color);
        mNewestView.setTextColor(secondaryColor);
        mPriceSortView.setTextColor(secondaryColor);
        mPriceSortImage.setImageResource(R.drawable.shop_ic_resell_tab_sort_price_normal);
    }


    /**
     * Highlights the filter label if a start price, an end price or a brand is set, and greys it
     * otherwise.
     */
    public void checkScreen() {
        if (TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice) && isSelBrandsEmpty()) {
            mScreenView.setTextColor(ThemeUtils.getColor(mContext, R.attr.theme_text_content_secondary_color));
            mScreenImage.setImageDrawable(MoeDrawableUtils.forceTint(mContext, R.drawable.shop_ic_resell_tab_screen, R.attr.theme_text_content_secondary_color));
        } else {
            mScreenView.setTextColor(ThemeUtils.getColor(mContext, R.attr.theme_text_title_color));
            mScreenImage.setImageDrawable(MoeDrawableUtils.forceTint(mContext, R.drawable.shop_ic_resell_tab_screen, R.attr.theme_text_title_color));
        }
    }


    /**
     * Clears the filter values and greys the label without calling the callback.
     */
    public void resetScreen() {
        startPrice = "";
        endPrice = "";
        mSelectedBrands.clear();
        mScreenView.setTextColor(ThemeUtils.getColor(mContext, R.attr.theme_text_content_secondary_color));
        mScreenImage.setImageDrawable(MoeDrawableUtils.forceTint(mContext, R.drawable.shop_ic_resell_tab_screen, R.attr.theme_text_content_secondary_color));
    }

    public void reset() {
        resetSort();
        currentSortType = TYPE_SORT_NEWEST;
        resetScreen();
    }


    public String getSeq() {
        return seq;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getEndPrice() {
        return endPrice;
    }

    /**
     * Joins brand ids with commas, so brands 12 and 34 give "12,34". No brands gives "".
     */
    public String getBrandIds() {
        StringBuilder builder = new StringBuilder();
        if (isSelBrandsEmpty()) {
            return "";
        }
        for (ShopBrandBean bean : mSelectedBrands) {
            builder.append(bean.getBrandId());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        String brandIds = builder.toString();
        // 不区分品牌为 0，则也不传品牌
        if (TextUtils.equals("0", brandIds)) {
            return "";
        }
        return brandIds;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_newest) {
            setSortType(TYPE_SORT_NEWEST);
            if (mCallback != null) {
                mCallback.onRefresh();
            }
        } else if (id == R.id.ll_price_sort) {
            // From ascending the toggle goes to descending; from newest or descending it goes to
            // ascending.
            if (currentSortType == TYPE_SORT_ASC) {
                setSortType(TYPE_SORT_DES);
            } else {
                setSortType(TYPE_SORT_ASC);
            }
            if (mCallback != null) {
                mCallback.onRefresh();
            }
        } else if (id == R.id.ll_screen) {
            // The popup is prefilled with the current values, and the lambda replaces the whole
            // filter state when the user confirms.
            ShopResellScreenPopup.show(mContext, startPrice, endPrice, mSelectedBrands, (priceA, priceB, brands) -> {
                // Clears the old values and greys the label first; checkScreen below repaints the
                // label from the new values.
                resetScreen();
                startPrice = priceA;
                endPrice = priceB;
                mSelectedBrands.clear();
                if (brands != null) {
                    ShopBrandBean allBrand = null;
                    for (ShopBrandBean brand : brands) {
                        if (TextUtils.equals("0", brand.getBrandId())) {
                            allBrand = brand;
                        }
                    }
                    // If any chosen brand has id "0", no brand is kept, so [5, 0] leaves the list
                    // empty and means no brand filter.
                    if (allBrand == null) {
                        mSelectedBrands.addAll(brands);
                    }
                }
                checkScreen();
                // Refreshes after every confirmation, even when the values did not change.
                if (mCallback != null) {
                    mCallback.onRefresh();
                }
            });
        }
    }


    /**
     * 品牌列表是否为空
     */
    public boolean isSelBrandsEmpty() {
        return mSelectedBrands == null || mSelectedBrands.size() == 0;
    }

    /**
     * onRefresh fires only after a click changes the sort or filter. setSortType, reset and
     * resetScreen never call it.
     */
    public interface Callback {
        /**
         * 回调
         */
        void onRefresh();
    }
}
