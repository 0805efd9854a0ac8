/*
 * Summarises one product for a list: its id, name, single thumbnail, total price and deposit,
 * shop, buy links and an action. All fields are read-only; the numbers read 0 and hasTags reads
 * false when absent. Buy links appear both here and on ShopBean.
 */
package com.brirelio.basemodule.bean.shop;

import java.io.Serializable;
import java.util.List;

public class ProductsBean implements Serializable {
    private String productId;
    private String name;
    private ThumbnailBean thumbnail;
    private double totalPrice;
    private double deposit;
    private ShopBean shop;
    private List<BuyLinkBean> buyLinks;
    private ActionBean action;
    private boolean hasTags;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public ThumbnailBean getThumbnail() {
        return thumbnail;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getDeposit() {
        return deposit;
    }

    public ShopBean getShop() {
        return shop;
    }

    public List<BuyLinkBean> getBuyLinks() {
        return buyLinks;
    }

    public ActionBean getAction() {
        return action;
    }

    public boolean isHasTags() {
        return hasTags;
    }
}
