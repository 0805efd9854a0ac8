/*
 * Lists the actions that a share popup entry can carry instead of a share target.
 */
package com.brirelio.basemodule.bean.share;

/**
 * 操作类型
 */
public enum OperateType {
    COPY, EDIT, DELETE, REPORT
}
