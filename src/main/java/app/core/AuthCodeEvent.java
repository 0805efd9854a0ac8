package app.core;

import org.greenrobot.eventbus.EventBus;

/**
 * The code of a WeChat authorization (empty when it failed), posted by the WeChat entry activity
 * to the screen that asked for it.
 */
public class AuthCodeEvent {

    public final String code;

    public AuthCodeEvent(String code) {
        this.code = code;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
