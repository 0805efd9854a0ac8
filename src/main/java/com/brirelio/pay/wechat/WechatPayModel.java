/*
 * Gson reads each field from either its WeChat key or its camel-case alternate, and writes it
 * under the WeChat key. Every value is kept as a string, the timestamp included; the getters only
 * return them.
 */
package com.brirelio.pay.wechat;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat payment parameters the server returns for an order (the fields of WeChat's PayReq,
 * under WeChat's keys or the field names).
 */
public class WechatPayModel {

    @SerializedName(value = "appid", alternate = "appId")
    private String appId;
    @SerializedName(value = "partnerid", alternate = "partnerId")
    private String partnerId;
    @SerializedName(value = "prepayid", alternate = "prepayId")
    private String prepayId;
    /**
     * "package" is a Java keyword, so the field is named packageValue and only its annotation
     * names the key.
     */
    @SerializedName(value = "package", alternate = "packageValue")
    private String packageValue;
    @SerializedName(value = "noncestr", alternate = "nonceStr")
    private String nonceStr;
    @SerializedName(value = "timestamp", alternate = "timeStamp")
    private String timeStamp;
    /**
     * sign is read under this one key only, with no alternate.
     */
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
