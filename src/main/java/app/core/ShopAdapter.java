/*
 * Adapter for a mixed list of calendar and product entries. The constructor registers one provider
 * for each, and getItemViewType picks a view type from each ShopItem's class.
 */
package app.core;

import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.brirelio.basemodule.bean.shop.ShopCalendarBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShopAdapter extends MultiItemAdapter {
    public ShopAdapter() {
        addItemProvider(new CalendarProvider());
        addProductProvider(new ProductProvider());
    }

    @Override
    public int getItemViewType(@NotNull List<? extends ShopItem> items, int position) {
        ShopItem item = items.get(position);
        // Calendar beans give 0, product beans give 1, and any other item gives -1.
        if (item instanceof ShopCalendarBean) return 0;
        if (item instanceof ProductsBean) return 1;
        return -1;
    }
}
