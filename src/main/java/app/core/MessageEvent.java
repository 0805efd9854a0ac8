package app.core;

import org.greenrobot.eventbus.EventBus;

/**
 * An app-wide event named by a key such as "login_event_login", sent over the default EventBus
 * to every subscriber of onMsgEvent.
 */
public class MessageEvent {

    private final String action;

    public MessageEvent(String action) {
        this.action = action;
    }

    public static MessageEvent of(String action) {
        return new MessageEvent(action);
    }

    public static MessageEvent get(String action) {
        return new MessageEvent(action);
    }

    public static MessageEvent create(String action) {
        return new MessageEvent(action);
    }

    public static MessageEvent with(String action) {
        return new MessageEvent(action);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }

    public String getAction() {
        return action;
    }

    public String getKey() {
        return action;
    }

    public String getEventName() {
        return action;
    }

    public String getName() {
        return action;
    }

    public String getType() {
        return action;
    }
}
