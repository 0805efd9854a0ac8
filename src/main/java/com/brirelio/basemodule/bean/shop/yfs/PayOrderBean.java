/*
 * Groups a transaction record with two payment payload fields, one plain string per payment
 * channel, stored exactly as set and serializable as a unit.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import java.io.Serializable;

public class PayOrderBean implements Serializable {

    public String alipayOrderString;
    public OrderBean transaction;
    /**
     * A String, not a structured object, so any parsing of its content happens outside this class.
     */
    public String wechatPayObj;

    public String getAlipayOrderString() {
        return alipayOrderString;
    }

    public OrderBean getTransaction() {
        return transaction;
    }

    public String getWechatPayObj() {
        return wechatPayObj;
    }

    public void setAlipayOrderString(String alipayOrderString) {
        this.alipayOrderString = alipayOrderString;
    }

    public void setTransaction(OrderBean transaction) {
        this.transaction = transaction;
    }

    public void setWechatPayObj(String wechatPayObj) {
        this.wechatPayObj = wechatPayObj;
    }

}
