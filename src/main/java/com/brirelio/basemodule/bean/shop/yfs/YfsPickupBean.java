/*
 * Records one pickup: its id and level, the time it was created, and the activity, product and
 * profile it belongs to, each held as a reference set by the caller.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import com.brirelio.basemodule.bean.users.ProfileBean;

import java.io.Serializable;

public class YfsPickupBean implements Serializable {

    public String pickupId;
    /**
     * Defaults to 0 when unset, and no range is enforced.
     */
    public int level;
    public YfsActivityBean activity;
    /**
     * A plain string, not a date type, so ordering records by it needs parsing outside this class.
     */
    public String createdAt;
    public ProfileBean profile;
    public YfsProductBean product;

    public YfsActivityBean getActivity() {
        return activity;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getLevel() {
        return level;
    }

    public String getPickupId() {
        return pickupId;
    }

    public YfsProductBean getProduct() {
        return product;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setActivity(YfsActivityBean activity) {
        this.activity = activity;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    public void setProduct(YfsProductBean product) {
        this.product = product;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }
}
