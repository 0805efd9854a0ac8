/*
 * Holds a titled list of YfsProductBean entries with a deadline kept as a plain string.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import java.io.Serializable;
import java.util.List;

public class YfsOrderRecommendBean implements Serializable {

    /**
     * Stored as text with no parsing here, so comparing or formatting it as a time is left to
     * callers.
     */
    public String deadline;
    public String title;
    public List<YfsProductBean> activityBoxProducts;

    public List<YfsProductBean> getActivityBoxProducts() {
        return activityBoxProducts;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityBoxProducts(List<YfsProductBean> activityBoxProducts) {
        this.activityBoxProducts = activityBoxProducts;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
