/*
 * Holds a pre-order quote: PreParams with the values for placing the order, prices, discounts,
 * balance and member-card flags, and purchase notices. Prices are doubles stored as given, and the
 * class computes nothing, so totalPrice is not derived from price and amount here. The two int
 * flags are read as booleans only through isCanUseBalance and isCanUseMemberCards.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import com.brirelio.basemodule.bean.shop.ThumbnailBean;

import java.io.Serializable;
import java.util.List;

public class PreOrderBean implements Serializable {

    public PreParams preParams;
    public ThumbnailBean thumbnailObj;
    public int type;
    public String typeEx;
    /**
     * discountRate is an int while discount is a double, and the class keeps no relation between
     * them, so changing one does not adjust the other.
     */
    public int discountRate;
    public double discount;
    public double originPrice;
    public double price;
    public double totalPrice;
    public int amount;
    public String title;
    public double profileBalance;
    /**
     * Treated as a 0/1 flag: the int getter returns the raw value and isCanUseBalance interprets
     * it.
     */
    public int canUseBalance;
    public int canUseMemberCards;
    public int availableMemberCardAmount;
    public String discountEx;
    public List<String> buyNotice;

    /**
     * True only when the stored value is exactly 1; 0, which is the default for an unset field,
     * and any other number such as 2 or -1 give false.
     */
    public boolean isCanUseBalance() {
        return canUseBalance == 1;
    }

    /**
     * Same rule as isCanUseBalance: a canUseMemberCards of 1 gives true, while 0 or 3 give false.
     */
    public boolean isCanUseMemberCards() {
        return canUseMemberCards == 1;
    }

    public PreParams getPreParams() {
        return preParams;
    }

    public ThumbnailBean getThumbnailObj() {
        return thumbnailObj;
    }

    public int getType() {
        return type;
    }

    public String getTypeEx() {
        return typeEx;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public double getDiscount() {
        return discount;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public double getPrice() {
        return price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public double getProfileBalance() {
        return profileBalance;
    }

    public int getCanUseBalance() {
        return canUseBalance;
    }

    public int getCanUseMemberCards() {
        return canUseMemberCards;
    }

    public int getAvailableMemberCardAmount() {
        return availableMemberCardAmount;
    }

    public void setPreParams(PreParams preParams) {
        this.preParams = preParams;
    }

    public void setThumbnailObj(ThumbnailBean thumbnailObj) {
        this.thumbnailObj = thumbnailObj;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeEx(String typeEx) {
        this.typeEx = typeEx;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProfileBalance(double profileBalance) {
        this.profileBalance = profileBalance;
    }

    public void setCanUseBalance(int canUseBalance) {
        this.canUseBalance = canUseBalance;
    }

    public void setCanUseMemberCards(int canUseMemberCards) {
        this.canUseMemberCards = canUseMemberCards;
    }

    public void setAvailableMemberCardAmount(int availableMemberCardAmount) {
        this.availableMemberCardAmount = availableMemberCardAmount;
    }

    public String getDiscountEx() {
        return discountEx;
    }

    public void setDiscountEx(String discountEx) {
        this.discountEx = discountEx;
    }

    public List<String> getBuyNotice() {
        return buyNotice;
    }

    public void setBuyNotice(List<String> buyNotice) {
        this.buyNotice = buyNotice;
    }


    /**
     * 下单参数
     */
    public static class PreParams implements Serializable {
        /**
         * 活动 id
         */
        public String activityId;
        /**
         * 盒子 id
         */
        public String boxId;
        public String resellingId;
        public String profileActivityId;
        /**
         * A String here, unlike the outer class's int type, so a numeric value must be turned into
         * text before it is stored.
         */
        public String type;
        /**
         * 数量
         */
        public String amount;

        /**
         * Builds a PreParams in one call. The argument order puts type first, unlike the field
         * order, so passing values in field order would swap type and activityId. Each argument is
         * assigned as given, nulls included, and all six are Strings, so an amount of 2 is passed
         * as "2".
         */
        public static PreParams create(String type, String activityId, String boxId, String resellingId, String profileActivityId, String amount) {
            PreParams preParams = new PreParams();
            preParams.type = type;
            preParams.activityId = activityId;
            preParams.boxId = boxId;
            preParams.resellingId = resellingId;
            preParams.profileActivityId = profileActivityId;
            preParams.amount = amount;
            return preParams;
        }

    }

}
