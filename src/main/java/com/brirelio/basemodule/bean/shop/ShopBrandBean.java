/*
 * A brand id and name, both read-only; BaseDataBean lists these and product beans refer to one.
 */
package com.brirelio.basemodule.bean.shop;

import java.io.Serializable;

public class ShopBrandBean implements Serializable {
    /**
     * "0" stands for all brands.
     */
    private String brandId;
    private String name;

    public String getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }
}
