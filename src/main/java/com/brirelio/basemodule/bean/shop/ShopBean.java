/*
 * Describes a shop by id, name and logo, with its own buy links. It is read-only and Serializable,
 * so it travels inside product beans.
 */
package com.brirelio.basemodule.bean.shop;

import java.io.Serializable;
import java.util.List;

public class ShopBean implements Serializable {
    private String shopId;
    private String name;
    private String logoUrl;
    private List<BuyLinkBean> buyLinks;

    public String getShopId() {
        return shopId;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public List<BuyLinkBean> getBuyLinks() {
        return buyLinks;
    }
}
