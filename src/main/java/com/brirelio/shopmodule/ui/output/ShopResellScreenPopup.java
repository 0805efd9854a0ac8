/*
 * Bottom sheet that collects a price range and a set of brands. show() stores the previous prices,
 * selected brands and callback, then displays the sheet. onCreate fills the price fields, sets up
 * a three-column brand grid and requests base data, and onBrandsLoaded fills the grid and restores
 * the earlier selection. Brand id "0" and the other brands exclude each other. Reset and Screen
 * both end in applyFilter, which reports the prices and selected brands to the callback and
 * dismisses.
 */
package com.brirelio.shopmodule.ui.output;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DecimalInputFilter;
import app.core.DensityUtils;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseSelectorAdapter;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.baselib.widget.text.ClearEditText;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.shop.ShopBrandBean;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class ShopResellScreenPopup extends BottomPopupView {

    public ClearEditText startPriceEdit;
    public ClearEditText endPriceEdit;

    public String startPrice;
    public String endPrice;

    /**
     * onBrandsLoaded clears and refills this same list before notifyDataSetChanged, and
     * onBrandItemClick and onResetClick index into it by position.
     */
    public List<ShopBrandBean> brands = new ArrayList<>();
    /**
     * Holds a copy of the caller's list, made by setSelectedBrands. Only its brand ids are used,
     * to pick matching items once the brands load.
     */
    public List<ShopBrandBean> selectedBrands = new ArrayList<>();
    public RecyclerView brandRecycler;
    public BrandSelectorAdapter brandAdapter;

    public ScreenCallback callback;

    /**
     * Used only by onKeyboardHeightChange: once the keyboard is taller than their sum, the grid is
     * resized to the keyboard height minus minHeight.
     */
    public int minHeight = DensityUtils.dpToPx(100);
    public int maxHeight = DensityUtils.dpToPx(150);

    public ShopResellScreenPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * The inputs are stored before show, so onCreate() can fill the fields and onBrandsLoaded can restore
     * the selection.
     */
    public static ShopResellScreenPopup show(Context context, String startPrice, String endPrice, List<ShopBrandBean> selectedBrands, ScreenCallback callback) {
        ShopResellScreenPopup popup = new ShopResellScreenPopup(context);
        popup.setSelectedBrands(selectedBrands);
        popup.setStartPrice(startPrice);
        popup.setEndPrice(endPrice);
        popup.setMyCallback(callback);
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .setNoFocus(Boolean.FALSE)
                .setHasBlur(false)
                .setCancelable(false)
                .setDarkTheme(ThemeHelper.isDarkMode(context))
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_reset).setOnClickListener(this::onResetClick);
        findViewById(R.id.btn_screen).setOnClickListener(this::onScreenClick);
        startPriceEdit = (ClearEditText) findViewById(R.id.et_start_price);
        endPriceEdit = (ClearEditText) findViewById(R.id.et_end_price);
        startPriceEdit.setShowDrawable(false);
        endPriceEdit.setShowDrawable(false);
        // One DecimalInputFilter instance serves both fields, and setFilters replaces any filters
        // the fields had.
        DecimalInputFilter filter = new DecimalInputFilter();
        startPriceEdit.setFilters(new InputFilter[]{filter});
        endPriceEdit.setFilters(new InputFilter[]{filter});
        // A null or empty stored price leaves the field as inflated.
        if (!TextUtils.isEmpty(startPrice)) {
            startPriceEdit.setText(startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            endPriceEdit.setText(endPrice);
        }
        brandRecycler = findViewById(R.id.rv_ip);
        brandRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int hSpace = DensityUtils.dpToPx(10);
        int vSpace = DensityUtils.dpToPx(10);
        brandRecycler.addItemDecoration(new GridSpaceDecoration(hSpace, vSpace));
        // The adapter is built on the brands list, which stays empty until onBrandsLoaded fills
        // it.
        brandAdapter = new BrandSelectorAdapter(brands);
        brandAdapter.I0((a, view, i) -> onBrandItemClick(a, view, i));
        brandRecycler.setAdapter(brandAdapter);
        // Brand data is requested only when the context is a LifecycleOwner. Otherwise the grid
        // stays empty and no brand is ever selected, even by reset.
        if (getContext() instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) getContext();
            BaseDataManager.INSTANCE.getBaseData(owner, data -> onBrandsLoaded(data));
        }
    }

    /**
     * The bounds check ignores positions beyond brands. For any brand other than "0", this handler
     * only removes "0" from the selection and does not select the tapped brand itself. Example:
     * with "0" selected, tapping brand "5" deselects "0".
     */
    private void onBrandItemClick(BaseQuickAdapter ba, View view, int position) {
        if (position < brands.size()) {
            ShopBrandBean bean = brands.get(position);
            // brand id "0" stands for "all" and excludes the other brands
            if (TextUtils.equals(bean.getBrandId(), "0")) {
                brandAdapter.clearSelection();
                brandAdapter.selectItem(bean);
            } else {
                List<ShopBrandBean> selectedBrands = brandAdapter.getSelectedItems();
                ShopBrandBean allSelected = null;
                // The loop keeps the last "0" it finds, so at most one item is deselected.
                for (ShopBrandBean item : selectedBrands) {
                    if (TextUtils.equals("0", item.getBrandId())) {
                        allSelected = item;
                    }
                }
                if (allSelected != null) {
                    brandAdapter.deselectItem(allSelected);
                }
            }
        }
    }

    private void onBrandsLoaded(BaseDataBean data) {
        // Null data or a null brand list leaves the current brands and selection untouched.
        if (data != null && data.getBrands() != null) {
            brands.clear();
            brands.addAll(data.getBrands());
            brandAdapter.notifyDataSetChanged();
            // Every loaded brand whose id matches any earlier selection is selected; with no
            // earlier selection, the first brand is selected instead. Example: an earlier
            // selection of "2" and "7" with loaded ids "0", "2", "5", "7" selects 2 and 7.
            if (selectedBrands != null && selectedBrands.size() > 0) {
                for (ShopBrandBean newItem : brands) {
                    for (ShopBrandBean oldItem : selectedBrands) {
                        if (TextUtils.equals(newItem.getBrandId(), oldItem.getBrandId())) {
                            brandAdapter.selectItem(newItem);
                        }
                    }
                }
            } else if (brands.size() > 0) {
                brandAdapter.selectItem(brands.get(0));
            }

        }
    }

    @Override
    public void onKeyboardHeightChange(int value) {
        super.onKeyboardHeightChange(value);
        // Example at density 3: minHeight 300px and maxHeight 450px give a diff of 750. A 900px
        // keyboard sets the grid height to 600px with width -1 (MATCH_PARENT), while 700px or 0
        // leaves the last size in place.
        int diff = maxHeight + minHeight;
        if (value > diff) {
            ViewUtils.setSize(brandRecycler, -1, value - minHeight);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Clears both prices and resets the selection to the first brand, then applies at once, so
     * reset also reports to the callback and closes the sheet.
     */
    private void onResetClick(View v) {
        startPriceEdit.setText("");
        endPriceEdit.setText("");
        brandAdapter.clearSelection();
        if (brands.size() > 0) {
            brandAdapter.selectItem(brands.get(0));
        }
        applyFilter();
    }

    private void onScreenClick(View v) {
        applyFilter();
    }

    /**
     * Null field text is passed as "". dismiss() runs whether or not a callback is set.
     */
    public final void applyFilter() {
        String showStartPrice = startPriceEdit.getText() == null ? "" :
                startPriceEdit.getText().toString();
        String showEndPrice = endPriceEdit.getText() == null ? "" :
                endPriceEdit.getText().toString();
        if (callback != null) {
            callback.onFilter(showStartPrice, showEndPrice, brandAdapter.getSelectedItems());
        }
        dismiss();
    }

    public void setMyCallback(ScreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_layout_reselling_screen;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public void setSelectedBrands(List<ShopBrandBean> selectedBrands) {
        // The field is public and may have been set to null, so a list is created before clearing
        // it; a null argument leaves the list empty.
        if (this.selectedBrands == null) {
            this.selectedBrands = new ArrayList<>();
        }
        this.selectedBrands.clear();
        if (selectedBrands != null) {
            this.selectedBrands.addAll(selectedBrands);
        }
    }

    public interface ScreenCallback {
        void onFilter(String startPrice, String endPrice, List<ShopBrandBean> selectedItems);
    }

    public static class BrandSelectorAdapter extends BaseSelectorAdapter<ShopBrandBean> {

        /**
         * MULTI mode lets several brands be selected at the same time.
         */
        public BrandSelectorAdapter(@Nullable List<ShopBrandBean> data) {
            super(R.layout.shop_item_screen_brand, data);
            setSelectMode(SelectMode.MULTI);
        }

        @Override
        public void H(@NonNull BaseViewHolder helper, ShopBrandBean item) {
            // super.H runs first, then the item view itself is cast to TextView, so the root of
            // shop_item_screen_brand must be a TextView.
            super.H(helper, item);
            ((TextView) helper.itemView).setText(item.getName());
        }

    }

}
