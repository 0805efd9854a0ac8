package com.brirelio.pay;

/**
 * The outcome of a payment: paid, or the channel's error code and message (cancelled included).
 */
public interface PayCallback {

    void onSuccess();

    void onError(int code, String message);
}
