package app.core;

/**
 * The outcome of a WeChat or Alipay payment: paid, failed with the channel's code and message, or
 * cancelled by the user.
 */
public interface PayListener extends com.brirelio.pay.PayCallback {

    void onCancel();
}
