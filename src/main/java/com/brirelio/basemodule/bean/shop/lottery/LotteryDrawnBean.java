/*
 * Serializable record of one lottery draw result. It ties a label string to the lottery product
 * and the profile involved, with an int matched value. Each field has a getter and setter. Object
 * fields stay null until they are set.
 */
package com.brirelio.basemodule.bean.shop.lottery;

import com.brirelio.basemodule.bean.users.ProfileBean;

import java.io.Serializable;

public class LotteryDrawnBean implements Serializable {

    public String label;
    public LotteryBean lotteryProduct;
    /**
     * This is an int, not a boolean, and it reads 0 when unset.
     */
    public int matched;
    public ProfileBean profile;

    public String getLabel() {
        return label;
    }

    public LotteryBean getLotteryProduct() {
        return lotteryProduct;
    }

    public int getMatched() {
        return matched;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLotteryProduct(LotteryBean lotteryProduct) {
        this.lotteryProduct = lotteryProduct;
    }

    public void setMatched(int matched) {
        this.matched = matched;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }
}
