// Stand-in for the TUIKit chat library (not served): the custom chat message about a reselling
// trade (an order and its status). It is sent as JSON (Gson), so the field names are the
// message's keys.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class CustomResellingTradeMessage {
    /** The kind of custom message, read by the chat and the conversation list. */
    private String businessID = "custom_message_resellingtrade";
    private String transactionId;
    private int orderStatus;
    private String title;
    private String thumbnail;
    private int totalCount;
    private double totalPrice;
    private String sellerId;
    /**
     * 1 when the seller is the logged-in user.
     */
    private int isSelf;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }
}
