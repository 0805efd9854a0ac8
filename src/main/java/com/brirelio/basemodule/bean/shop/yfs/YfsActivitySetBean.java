/*
 * Groups activities under one category, pairing a CategoryBean with its YfsActivityBean list; both
 * are read-only and read null when absent.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import com.brirelio.basemodule.bean.CategoryBean;

import java.io.Serializable;
import java.util.List;

public class YfsActivitySetBean implements Serializable {
    private CategoryBean category;
    private List<YfsActivityBean> activities;

    public CategoryBean getCategory() {
        return category;
    }

    public List<YfsActivityBean> getActivities() {
        return activities;
    }
}
