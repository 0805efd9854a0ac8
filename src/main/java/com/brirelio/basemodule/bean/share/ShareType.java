/*
 * Lists the social targets that a share popup entry can send to.
 */
package com.brirelio.basemodule.bean.share;

/**
 * 分享类型
 */
public enum ShareType {
    WECHAT, WECHAT_CIRCLE, QQ, QQ_CIRCLE;
}
