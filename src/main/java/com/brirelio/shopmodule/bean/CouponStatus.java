/*
 * Classifies a coupon as normal, expired or unavailable, and maps a status to a toast text. Both
 * checkStatus overloads test expiry first, so an expired coupon reports EXPIRED whatever its price
 * or flag.
 */
package com.brirelio.shopmodule.bean;

import com.brirelio.basemodule.helper.DateUtils;

import java.math.BigDecimal;

public enum CouponStatus {
    NORMAL,
    EXPIRED,
    UNAVAILABLE;

    /**
     * Compares through BigDecimal.valueOf. For example, a total of 99.0 against 100.0 gives
     * UNAVAILABLE, while equal amounts give NORMAL.
     */
    public static CouponStatus checkStatus(double totalPrice, double availablePrice, String endDate) {
        if (DateUtils.compareWithNow(endDate) > 0) {
            return CouponStatus.EXPIRED;
        } else if (BigDecimal.valueOf(totalPrice).compareTo(BigDecimal.valueOf(availablePrice)) < 0) {
            return CouponStatus.UNAVAILABLE;
        } else {
            return CouponStatus.NORMAL;
        }
    }

    public static CouponStatus checkStatus(String endDate, int status) {
        if (DateUtils.compareWithNow(endDate) > 0) {
            return CouponStatus.EXPIRED;
        } else {
            // Only a status of 1 counts as usable; 0, 2 or any other value maps to UNAVAILABLE.
            return status == 1 ? CouponStatus.NORMAL : CouponStatus.UNAVAILABLE;
        }
    }

    /**
     * Only EXPIRED has a message; every other status gives an empty string. A null status throws
     * NullPointerException in the switch.
     */
    public static String getToast(CouponStatus status) {
        switch (status) {
            case EXPIRED:
                return "该优惠券已过期";
            default:
                return "";
        }
    }
}
