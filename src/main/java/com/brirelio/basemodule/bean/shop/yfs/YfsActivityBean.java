/*
 * Describes one activity: id, name, H5 url, type, current and original price, thumbnail, tags, box
 * counts and the ids of a first box and a first queue box. All fields are read-only and
 * Serializable, so the bean travels inside YfsActivitySetBean, OrderBean and ProductsDetailBean.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import com.brirelio.basemodule.bean.CommonTagBean;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;

import java.io.Serializable;
import java.util.List;

public class YfsActivityBean implements Serializable {
    private String activityId;
    private String name;
    private String activityUrl;
    private int type;
    private double price;
    private double originPrice;
    private ThumbnailBean thumbnailObj;
    private List<CommonTagBean> tags;
    /**
     * totalBoxCount and unSoldOutBoxCount are separate ints, and the bean computes nothing from
     * them. A caller needing a sold-out count derives it, e.g. 10 total and 3 unsold give 7.
     */
    private int totalBoxCount;
    private int unSoldOutBoxCount;
    private String firstBoxId;
    private String firstQueueBoxId;

    public String getActivityId() {
        return activityId;
    }

    public String getName() {
        return name;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public ThumbnailBean getThumbnailObj() {
        return thumbnailObj;
    }

    public List<CommonTagBean> getTags() {
        return tags;
    }

    public int getTotalBoxCount() {
        return totalBoxCount;
    }

    public int getUnSoldOutBoxCount() {
        return unSoldOutBoxCount;
    }

    public String getFirstBoxId() {
        return firstBoxId;
    }

    public String getFirstQueueBoxId() {
        return firstQueueBoxId;
    }
}
