/*
 * Holds a shop product's name, thumbnail, background image and market price. Every field is
 * private and has only a getter, so this class only hands back values that something else filled
 * in.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import com.brirelio.basemodule.bean.shop.ThumbnailBean;

import java.io.Serializable;

public class YfsProductBean implements Serializable {
    private String name;
    private ThumbnailBean thumbnail;
    private String backgroundImage;
    /**
     * Stays 0.0 when never filled, which looks the same as a real zero price.
     */
    private double marketPrice;

    public String getName() {
        return name;
    }

    public ThumbnailBean getThumbnail() {
        return thumbnail;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public double getMarketPrice() {
        return marketPrice;
    }
}
