/*
 * A key/value pair of product attributes, both read-only strings, listed by detail and reselling
 * products.
 */
package com.brirelio.basemodule.bean.shop;

import java.io.Serializable;

public class MetaBean implements Serializable {
    private String metaKey;
    private String metaValue;

    public String getMetaKey() {
        return metaKey;
    }

    public String getMetaValue() {
        return metaValue;
    }
}
