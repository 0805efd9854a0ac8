package com.brirelio.pay;

import android.app.Activity;

/**
 * A payment channel: pay starts the channel's payment for the order, cancel drops its result.
 */
public interface IPay {

    void pay(Activity activity, String orderInfo, PayCallback callback);

    void cancel();
}
