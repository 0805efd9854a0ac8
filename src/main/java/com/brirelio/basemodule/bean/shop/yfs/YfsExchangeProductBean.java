/*
 * Describes a product offered for exchange: id, name, thumbnail, total price and stock. All fields
 * are read-only, and stock is an int that reads 0 when the data omits it.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import com.brirelio.basemodule.bean.shop.ThumbnailBean;

import java.io.Serializable;

public class YfsExchangeProductBean implements Serializable {
    private String productId;
    private String name;
    private ThumbnailBean thumbnail;
    private double totalPrice;
    private int stock;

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

    public int getStock() {
        return stock;
    }
}
