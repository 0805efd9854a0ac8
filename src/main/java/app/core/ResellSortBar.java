/*
 * Drives the sort and filter bar above a resell list. bind must run first: it stores the context,
 * looks up the views under root, registers this object as their click listener, then selects
 * newest-first and clears the filter. Sort state is sortMode plus the matching sortOrder string,
 * and filter state is category, price range and a brand list. Taps change that state, recolour the
 * affected entries and call the optional OnRefreshListener, which then reads the request values
 * through the getters.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelio.basemodule.bean.shop.ShopBrandBean;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.output.ShopResellScreenPopup;
import io.github.telbevel.theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 转卖列表排序筛选栏
 * </pre>
 */

public class ResellSortBar implements View.OnClickListener {
    /**
     * One of "latest", "priceAsc" or "priceDesc", kept in step with sortMode by selectSort and
     * resetSort.
     */
    public String sortOrder;
    /**
     * Empty string means no category filter; resetScreen sets it to empty and the screen popup
     * replaces it.
     */
    public String filterCategory;
    public String filterPriceRange;
    //品牌id集合
    public List<ShopBrandBean> brands = new ArrayList<>();
    /**
     * Optional; every notification checks it for null first.
     */
    public OnRefreshListener listener;

    public TextView newestView;
    public TextView priceSortText;
    public TextView screenText;
    public ImageView priceSortIcon;
    public ImageView screenIcon;
    public LinearLayout priceSortLayout;
    public LinearLayout screenLayout;


    public View root;
    public Context context;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public static ResellSortBar create() {
        return new ResellSortBar();
    }

    public void bind(Context ctx, View root) {
        this.context = ctx;
        this.root = root;
        this.newestView = (TextView) this.root.findViewById(R.id.tv_newest);
        this.priceSortText = (TextView) this.root.findViewById(R.id.tv_price_sort);
        this.screenText = (TextView) this.root.findViewById(R.id.tv_screen);
        this.priceSortIcon = (ImageView) this.root.findViewById(R.id.iv_price_sort);
        this.screenIcon = (ImageView) this.root.findViewById(R.id.iv_screen);
        this.priceSortLayout = (LinearLayout) this.root.findViewById(R.id.ll_price_sort);
        this.screenLayout = (LinearLayout) this.root.findViewById(R.id.ll_screen);
        newestView.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        // Both calls colour views and resolve theme colours, so they must run after the lookups
        // and after context is set above.
        selectSort(1);
        resetScreen();
    }

    /**
     * True once bind has stored a context; before that every view field is still null.
     */
    public boolean isAttached() {
        return context != null;
    }

    /**
     * 主题变化时，需要调用
     */
    public void applyTheme() {
        // Re-running selectSort with the stored mode re-resolves its colours from the current
        // theme.
        root.setBackgroundColor(ThemeColors.getColor(context, R.attr.theme_background_secondary_color));
        selectSort(sortMode);
        updateScreenColor();
    }

    /**
     * 主题变化时，需要调用
     */
    public void updateScreenColor() {
        // The screen entry uses the title colour as soon as any one of category, price range or
        // brands is set, and the secondary colour only when all three are empty.
        if (TextUtils.isEmpty(filterCategory) && TextUtils.isEmpty(filterPriceRange) && isBrandListEmpty()) {
            screenText.setTextColor(ThemeColors.getColor(context, R.attr.theme_text_content_secondary_color));
            screenIcon.setImageDrawable(ThemeHelper.getTintedDrawable(context, R.drawable.shop_ic_resell_tab_screen, R.attr.theme_text_content_secondary_color));
        } else {
            screenText.setTextColor(ThemeColors.getColor(context, R.attr.theme_text_title_color));
            screenIcon.setImageDrawable(ThemeHelper.getTintedDrawable(context, R.drawable.shop_ic_resell_tab_screen, R.attr.theme_text_title_color));
        }
    }

    /**
     * 1 is newest, 2 price ascending, 3 price descending.
     */
    public int sortMode = 1;

    public void selectSort(int sortMode) {
        // Every entry is first greyed, so only the chosen entry keeps the highlight colour.
        resetSort();
        int color = ThemeColors.getColor(context, R.attr.theme_text_title_color);
        switch (sortMode) {
            // Any value other than 2 or 3 lands here, but sortMode still stores the value given:
            // selectSort(5) gives sortOrder "latest" and sortMode 5.
            default:
                //最新
                sortOrder = "latest";
                newestView.setTextColor(color);
                break;
            case 2:
                //价格低到高
                sortOrder = "priceAsc";
                priceSortText.setTextColor(color);
                priceSortIcon.setImageResource(R.drawable.shop_ic_resell_tab_sort_price_asc);
                break;
            case 3:
                //价格高到低
                sortOrder = "priceDesc";
                priceSortText.setTextColor(color);
                priceSortIcon.setImageResource(R.drawable.shop_ic_resell_tab_sort_price_des);
                break;
        }
        this.sortMode = sortMode;
    }

    public void resetSort() {
        sortOrder = "latest";
        int color = ThemeColors.getColor(context, R.attr.theme_text_content_secondary_color);
        newestView.setTextColor(color);
        priceSortText.setTextColor(color);
        priceSortIcon.setImageResource(R.drawable.shop_ic_resell_tab_sort_price_normal);
    }

    /**
     * Clears the filter and greys the screen entry without notifying the listener.
     */
    public void resetScreen() {
        filterCategory = "";
        filterPriceRange = "";
        brands.clear();
        screenText.setTextColor(ThemeColors.getColor(context, R.attr.theme_text_content_secondary_color));
        screenIcon.setImageDrawable(ThemeHelper.getTintedDrawable(context, R.drawable.shop_ic_resell_tab_screen, R.attr.theme_text_content_secondary_color));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_newest) {
            // Refreshes even when newest is already selected.
            selectSort(1);
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (id == R.id.ll_price_sort) {
            // The first tap, from mode 1 or 3, picks ascending; only a tap while ascending
            // switches to descending.
            if (sortMode == 2) {
                //升序-》降序
                selectSort(3);
            } else {
                //降序-》升序
                selectSort(2);
            }
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (id == R.id.ll_screen) {
            // The popup opens with the current filter, and its result goes through
            // applyScreenFilter.
            ShopResellScreenPopup.show(context, filterCategory, filterPriceRange, brands,
                    (category, priceRange, brands) -> applyScreenFilter(category, priceRange, brands));
        }
    }

    private void applyScreenFilter(String category, String priceRange, List brands) {
        resetScreen();
        filterCategory = category;
        filterPriceRange = priceRange;
        this.brands.clear();
        // A brand with id "0" means all brands, so any selection containing it leaves the list
        // empty; for example brands 12 and 0 give an empty list, while 12 and 34 are both kept.
        if (brands != null && brands.size() != 0) {
            ShopBrandBean shopBrandBean = null;
            for (ShopBrandBean bean : (List<ShopBrandBean>) brands) {
                if (TextUtils.equals("0", bean.getBrandId())) {
                    shopBrandBean = bean;
                }
            }
            if (shopBrandBean == null) {//不是全部
                this.brands.addAll(brands);
            }
        }
        // The colour is set only after the new values are stored, since updateScreenColor reads
        // them.
        updateScreenColor();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public boolean isBrandListEmpty() {
        return this.brands == null || this.brands.size() == 0;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public String getFilterCategory() {
        return this.filterCategory;
    }

    public String getFilterPriceRange() {
        return this.filterPriceRange;
    }

    /**
     * Joins brand ids with commas, so ids 12 and 34 give "12,34". An empty list, or a list whose
     * only id is "0", gives "".
     */
    public String getBrandIdsParam() {
        StringBuilder stringBuilder = new StringBuilder();
        if (isBrandListEmpty()) {
            return "";
        }
        for (ShopBrandBean bean : brands) {
            stringBuilder.append(bean.getBrandId())
                    .append(",");
        }
        if (stringBuilder.length() > 0) {
            // Drops the trailing comma left by the loop.
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        String str = stringBuilder.toString();
        //当是全部id时，返回空
        if (TextUtils.equals(str, "0")) {
            str = "";
        }
        return str;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }
}
