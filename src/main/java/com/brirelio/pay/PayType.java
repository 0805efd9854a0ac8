package com.brirelio.pay;

/**
 * 支付渠道
 */
public enum PayType {

    /**
     * 支付宝
     */
    ALI,

    /**
     * 微信
     */
    WECHAT,

}
