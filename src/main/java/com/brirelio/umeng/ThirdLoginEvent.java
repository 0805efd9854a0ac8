package com.brirelio.umeng;

import org.greenrobot.eventbus.EventBus;

/**
 * The code a WeChat sign-in returned ("" when it did not succeed), posted on the event bus.
 */
public class ThirdLoginEvent {

    public final String code;

    public ThirdLoginEvent(String code) {
        this.code = code;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
