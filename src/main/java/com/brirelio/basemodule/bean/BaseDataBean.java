/*
 * Holds the app-wide base data as a read-only carrier. Every field is private, and no setter or
 * constructor writes it. Each getter returns the stored reference as is, so a list or map it hands
 * out is the same object the bean holds. A field that was never filled reads null, or false for
 * withdrawAble.
 */
package com.brirelio.basemodule.bean;

import com.brirelio.basemodule.bean.shop.ShopBrandBean;

import java.util.List;
import java.util.Map;

/**
 * App-wide data from /v1/publics/baseData: categories, search words, brands, pay methods and H5 urls.
 */
public class BaseDataBean {
    private List<CategoryBean> categories;
    private List<CategoryBean> lotteryCategories;
    private List<String> searchWords;
    private List<ShopBrandBean> brands;
    private List<String> filterWords;
    /**
     * Pay method codes as strings, "1" or "2".
     */
    private List<String> payMethods;
    /**
     * H5 page urls by key, e.g. activityDetailUrlPrefix, myCards.
     */
    private Map<String, String> yfsUrls;
    private Map<String, String> lotteryUrls;
    private String yfsUrl;
    private List<TopicBean> ssqTopics;
    private boolean withdrawAble;

    public List<CategoryBean> getCategories() {
        return categories;
    }

    public List<CategoryBean> getLotteryCategories() {
        return lotteryCategories;
    }

    public List<String> getSearchWords() {
        return searchWords;
    }

    public List<ShopBrandBean> getBrands() {
        return brands;
    }

    public List<String> getFilterWords() {
        return filterWords;
    }

    public List<String> getPayMethods() {
        return payMethods;
    }

    public Map<String, String> getYfsUrls() {
        return yfsUrls;
    }

    public Map<String, String> getLotteryUrls() {
        return lotteryUrls;
    }

    public String getYfsUrl() {
        return yfsUrl;
    }

    public List<TopicBean> getSsqTopics() {
        return ssqTopics;
    }

    /**
     * Reads withdrawAble under a can- prefix rather than is-, and returns false when the flag was
     * never set.
     */
    public boolean canWithdrawAble() {
        return withdrawAble;
    }
}
