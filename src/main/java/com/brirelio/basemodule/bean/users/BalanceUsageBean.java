/*
 * Describes one change of the user's balance: the amount in offset, a numeric type and a numeric
 * status, each paired with a display string, the order and payment method behind it, and a nested
 * top-up card. The nested card is Serializable too. Putting the entry in a Bundle serializes the
 * card with it, so a non-serializable card field would make that fail.
 */
package com.brirelio.basemodule.bean.users;

import java.io.Serializable;

/**
 * One balance history entry. Serializable: passed to the detail page in a Bundle.
 */
public class BalanceUsageBean implements Serializable {
    private String balanceHistoryId;
    /**
     * type and status hold the codes; typeEx and statusEx are the matching strings to show.
     */
    private int type;
    private String typeEx;
    private int status;
    private String statusEx;
    /**
     * Change of the balance; negative when spent.
     */
    private double offset;
    private String orderNo;
    private String payMethodEx;
    private String createdAt;
    /**
     * Null unless it was filled, so read getTopUpCard only after a null check.
     */
    private TopUpCard topUpCard;

    public String getBalanceHistoryId() {
        return balanceHistoryId;
    }

    public int getType() {
        return type;
    }

    public String getTypeEx() {
        return typeEx;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusEx() {
        return statusEx;
    }

    public double getOffset() {
        return offset;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayMethodEx() {
        return payMethodEx;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public TopUpCard getTopUpCard() {
        return topUpCard;
    }

    public static class TopUpCard implements Serializable {
        private String cardNo;
        private String cardPassword;

        public String getCardNo() {
            return cardNo;
        }

        public String getCardPassword() {
            return cardPassword;
        }
    }
}
