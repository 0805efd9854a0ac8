package com.brirelio.basemodule.bean.shop.yfs;

import java.io.Serializable;
import java.util.List;

/**
 * A member card (coupon). Serializable: passed between pages.
 */
public class YfsCardBean implements Serializable {
    private String memberCardId;
    private String name;
    private double discount;
    private String expiredAt;
    private String usageDesc;
    private List<String> usageRules;
    /**
     * Whether the rules are shown in the list; set by the list, not the server.
     */
    private boolean expanded;

    public String getMemberCardId() {
        return memberCardId;
    }

    public String getName() {
        return name;
    }

    public double getDiscount() {
        return discount;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    public List<String> getUsageRules() {
        return usageRules;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
