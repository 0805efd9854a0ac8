package com.brirelio.pay.wechat;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat payment parameters the server returns for an order (the fields of WeChat's PayReq).
 */
public class WechatPayModel {

    @SerializedName("appid")
    private String appId;
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    @SerializedName("package")
    private String packageValue;
    @SerializedName("noncestr")
    private String nonceStr;
    @SerializedName("timestamp")
    private String timeStamp;
    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
