/*
 * Holds the full product page: a list of thumbnails instead of one, market price, delivery date,
 * brand, shop, attribute metas, preference counts, and any linked activity with its count. All
 * fields are read-only and have no setters.
 */
package com.brirelio.basemodule.bean.shop;

import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;

import java.io.Serializable;
import java.util.List;

public class ProductsDetailBean implements Serializable {
    private String productId;
    private String name;
    private List<ThumbnailBean> thumbnails;
    private double totalPrice;
    private double marketPrice;
    private double deposit;
    private String deliveryAt;
    private ShopBrandBean brand;
    private ShopBean shop;
    private List<MetaBean> metas;
    /**
     * Counts per preference value.
     */
    private int[] preferences;
    /**
     * The user's own preference; 0 when none is set.
     */
    private int preferenceValue;
    /**
     * activityCount is a plain number kept apart from activity, which reads null when no activity
     * was given.
     */
    private int activityCount;
    private YfsActivityBean activity;
    /**
     * action holds a single action and actions a list of them; either reads null when absent.
     */
    private ActionBean action;
    private List<ActionBean> actions;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public List<ThumbnailBean> getThumbnails() {
        return thumbnails;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public double getDeposit() {
        return deposit;
    }

    public String getDeliveryAt() {
        return deliveryAt;
    }

    public ShopBrandBean getBrand() {
        return brand;
    }

    public ShopBean getShop() {
        return shop;
    }

    public List<MetaBean> getMetas() {
        return metas;
    }

    /**
     * Returns the stored array itself, so changes a caller makes show in this bean; reads null
     * when the data had none.
     */
    public int[] getPreferences() {
        return preferences;
    }

    public int getPreferenceValue() {
        return preferenceValue;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public YfsActivityBean getActivity() {
        return activity;
    }

    public ActionBean getAction() {
        return action;
    }

    public List<ActionBean> getActions() {
        return actions;
    }
}
