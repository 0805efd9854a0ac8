/*
 * Describes one category. id and name are the only fields with setters; desc, iconUrl and
 * showInProducts can only be read, and showInProducts reads false when unset.
 */
package com.brirelio.basemodule.bean;

import java.io.Serializable;

/**
 * Serializable: passed to list pages in a Bundle.
 */
public class CategoryBean implements Serializable {
    private String id;
    private String name;
    private String desc;
    private String iconUrl;
    private boolean showInProducts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isShowInProducts() {
        return showInProducts;
    }
}
