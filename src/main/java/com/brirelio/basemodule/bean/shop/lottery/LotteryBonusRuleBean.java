/*
 * Stores one lottery bonus rule for a profile. It holds bonus, balance and quota amounts as
 * doubles, and two int label counts, current and total. Finished and rotated flags, a start time
 * string, an int type and its string form complete it. No code here relates the current label
 * count to the total or checks the amounts. Any progress or limit logic belongs to callers. Unset
 * numbers read as 0 and unset flags read as false.
 */
package com.brirelio.basemodule.bean.shop.lottery;

import java.io.Serializable;

public class LotteryBonusRuleBean implements Serializable {
    public double bonus;
    /**
     * Nothing here caps this count at labelAmount.
     */
    public int currentLabelAmount;
    /**
     * Booleans default to false, so a rule with no data reads as not finished and not rotated.
     */
    public boolean finished;
    public int labelAmount;
    public double profileBalance;
    public String profileBonusRuleId;
    public double quota;
    public boolean rotated;
    public String startAt;
    public int type;
    public String typeEx;

    public double getBonus() {
        return bonus;
    }

    public int getCurrentLabelAmount() {
        return currentLabelAmount;
    }

    public int getLabelAmount() {
        return labelAmount;
    }

    public double getProfileBalance() {
        return profileBalance;
    }

    public String getProfileBonusRuleId() {
        return profileBonusRuleId;
    }

    public double getQuota() {
        return quota;
    }

    public String getStartAt() {
        return startAt;
    }

    public int getType() {
        return type;
    }

    public String getTypeEx() {
        return typeEx;
    }

    /**
     * Uses the boolean "is" prefix, so bean tools see the property as finished.
     */
    public boolean isFinished() {
        return finished;
    }

    public boolean isRotated() {
        return rotated;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public void setCurrentLabelAmount(int currentLabelAmount) {
        this.currentLabelAmount = currentLabelAmount;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setLabelAmount(int labelAmount) {
        this.labelAmount = labelAmount;
    }

    public void setProfileBalance(double profileBalance) {
        this.profileBalance = profileBalance;
    }

    public void setProfileBonusRuleId(String profileBonusRuleId) {
        this.profileBonusRuleId = profileBonusRuleId;
    }

    public void setQuota(double quota) {
        this.quota = quota;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeEx(String typeEx) {
        this.typeEx = typeEx;
    }
}
