/*
 * Integer status codes for works; codes between 2 and 6 are not listed.
 */
package com.brirelio.basemodule.bean.works;

public interface WorksStatus {
    int AUDIT = 1; // 审核中
    int NORMAL = 2; // 正常
    int ADOPTED = 6;
}
