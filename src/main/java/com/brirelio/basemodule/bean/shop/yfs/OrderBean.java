/*
 * Holds one order with everything its pay page needs: ids, type and status, pricing (unit,
 * original and total price, amount, discount), expiry, payment options (balance, member cards) and
 * the linked reselling or activity. Fields are read-only. The two can-use flags are stored as ints
 * and turned into booleans by their getters. The bean is Serializable, so the order can be passed
 * between pages along with the beans it contains.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;

import java.io.Serializable;
import java.util.List;

/**
 * A transaction (order) as /yfs/v1/transactions/show returns it.
 */
public class OrderBean implements Serializable {
    private String transactionId;
    private String orderNo;
    private int type;
    /**
     * 2 = paid.
     */
    private int status;
    private String statusEx;
    private String title;
    private ThumbnailBean thumbnailObj;
    private double price;
    private double originPrice;
    private double totalPrice;
    private int amount;
    private double discount;
    /**
     * Percent; 0 or 100 means no discount.
     */
    private int discountRate;
    private String discountEx;
    private String expiredAt;
    private YfsCardBean memberCard;
    /**
     * usedBalance and profileBalance are separate doubles; the bean derives neither from the other
     * nor from totalPrice.
     */
    private double usedBalance;
    private double profileBalance;
    /**
     * These two ints have no plain getters; only the boolean getters below read them.
     */
    private int canUseBalance;
    private int canUseMemberCards;
    private int availableMemberCardAmount;
    private List<String> buyNotice;
    private OutputBean reselling;
    private YfsActivityBean activity;

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusEx() {
        return statusEx;
    }

    public String getTitle() {
        return title;
    }

    public ThumbnailBean getThumbnailObj() {
        return thumbnailObj;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getAmount() {
        return amount;
    }

    public double getDiscount() {
        return discount;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public String getDiscountEx() {
        return discountEx;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public YfsCardBean getMemberCard() {
        return memberCard;
    }

    public double getUsedBalance() {
        return usedBalance;
    }

    public double getProfileBalance() {
        return profileBalance;
    }

    public int getAvailableMemberCardAmount() {
        return availableMemberCardAmount;
    }

    public List<String> getBuyNotice() {
        return buyNotice;
    }

    public OutputBean getReselling() {
        return reselling;
    }

    public YfsActivityBean getActivity() {
        return activity;
    }

    /**
     * Only the flag value 1 allows paying with the balance.
     */
    public boolean isCanUseBalance() {
        // Any value other than 1, such as 0, 2 or an absent field read as 0, gives false.
        return canUseBalance == 1;
    }

    /**
     * Only the flag value 1 allows member cards.
     */
    public boolean isCanUseMemberCards() {
        // Same rule: a canUseMemberCards of 1 gives true and everything else false, independent of
        // availableMemberCardAmount.
        return canUseMemberCards == 1;
    }
}
