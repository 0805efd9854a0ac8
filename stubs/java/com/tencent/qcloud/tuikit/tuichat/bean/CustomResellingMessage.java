// Stand-in for the TUIKit chat library (not served): the custom chat message that shares a
// reselling. It is sent as JSON (Gson), so the field names are the message's keys.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class CustomResellingMessage {
    /** The kind of custom message, read by the chat and the conversation list. */
    private String businessID = "custom_message_resellingitem";
    private String resellingId;
    private String thumbnail;
    private String productName;
    private int totalCount;
    private double totalPrice;
    private String sellerProfileId;
    private String sellerNickname;
    private String sellerAvatarUrl;

    public void setResellingId(String resellingId) {
        this.resellingId = resellingId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setSellerProfileId(String sellerProfileId) {
        this.sellerProfileId = sellerProfileId;
    }

    public void setSellerNickname(String sellerNickname) {
        this.sellerNickname = sellerNickname;
    }

    public void setSellerAvatarUrl(String sellerAvatarUrl) {
        this.sellerAvatarUrl = sellerAvatarUrl;
    }
}
