/*
 * Serializable snapshot of a profile page: post, activity, reselling and pending-transaction
 * counts, a monthly VIP price, and several URLs. The URLs include one per transaction view (paid,
 * all, pending, refunded) plus contact-image and address links. Fields are public with matching
 * getters and setters, so both routes touch the same values with no checks. Counts are long and
 * default to 0, the price defaults to 0.0, and every URL defaults to null, so callers must handle
 * null links.
 */
package com.brirelio.basemodule.bean.users;

import java.io.Serializable;

public class ProfileCenter implements Serializable {
    /**
     * postCount
     */
    public long postCount;
    /**
     * profileActivityCount
     */
    public long profileActivityCount;
    public long resellingCount;
    /**
     * vipMonthlyPrice
     */
    public double vipMonthlyPrice;
    /**
     * paidTransactionsUrl
     */
    public String paidTransactionsUrl;
    /**
     * allTransactionsUrl
     */
    public String allTransactionsUrl;
    /**
     * pendingTransactionsUrl
     */
    public String pendingTransactionsUrl;
    /**
     * pendingTransactionCount
     */
    public long pendingTransactionCount;
    /**
     * refundedTransactionsUrl
     */
    public String refundedTransactionsUrl;

    /**
     * Along with addressUrl, stored as a plain string with no format check on set.
     */
    public String contactImgUrl;

    public String addressUrl;

    public String getAddressUrl() {
        return addressUrl;
    }

    public String getAllTransactionsUrl() {
        return allTransactionsUrl;
    }

    public String getContactImgUrl() {
        return contactImgUrl;
    }

    public String getPaidTransactionsUrl() {
        return paidTransactionsUrl;
    }

    /**
     * This count is stored separately from pendingTransactionsUrl, and nothing here keeps the
     * number in step with what that link shows.
     */
    public long getPendingTransactionCount() {
        return pendingTransactionCount;
    }

    public String getPendingTransactionsUrl() {
        return pendingTransactionsUrl;
    }

    public long getPostCount() {
        return postCount;
    }

    public long getProfileActivityCount() {
        return profileActivityCount;
    }

    public String getRefundedTransactionsUrl() {
        return refundedTransactionsUrl;
    }

    /**
     * Same long type and 0 default as the other counters.
     */
    public long getResellingCount() {
        return resellingCount;
    }

    public double getVipMonthlyPrice() {
        return vipMonthlyPrice;
    }

    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }

    public void setAllTransactionsUrl(String allTransactionsUrl) {
        this.allTransactionsUrl = allTransactionsUrl;
    }

    public void setContactImgUrl(String contactImgUrl) {
        this.contactImgUrl = contactImgUrl;
    }

    public void setPaidTransactionsUrl(String paidTransactionsUrl) {
        this.paidTransactionsUrl = paidTransactionsUrl;
    }

    public void setPendingTransactionCount(long pendingTransactionCount) {
        this.pendingTransactionCount = pendingTransactionCount;
    }

    public void setPendingTransactionsUrl(String pendingTransactionsUrl) {
        this.pendingTransactionsUrl = pendingTransactionsUrl;
    }

    public void setPostCount(long postCount) {
        this.postCount = postCount;
    }

    public void setProfileActivityCount(long profileActivityCount) {
        this.profileActivityCount = profileActivityCount;
    }

    public void setRefundedTransactionsUrl(String refundedTransactionsUrl) {
        this.refundedTransactionsUrl = refundedTransactionsUrl;
    }

    public void setResellingCount(long resellingCount) {
        this.resellingCount = resellingCount;
    }

    /**
     * The price is a double, so a value like 9.9 has no exact binary form; format it for display
     * instead of comparing with ==.
     */
    public void setVipMonthlyPrice(double vipMonthlyPrice) {
        this.vipMonthlyPrice = vipMonthlyPrice;
    }
}
