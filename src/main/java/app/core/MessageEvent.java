package app.core;

/**
 * An app-wide event named by a key such as "login_event_login", sent over the default EventBus
 * to every subscriber of onMsgEvent (see EventTracker).
 */
public class MessageEvent extends EventTracker {

    private final String action;

    public MessageEvent(String action) {
        super(action);
        this.action = action;
    }

    public static MessageEvent of(String action) {
        return com.brirelio.basemodule.event.MsgEvent.create(action);
    }

    public static MessageEvent get(String action) {
        return com.brirelio.basemodule.event.MsgEvent.create(action);
    }

    public static MessageEvent create(String action) {
        return com.brirelio.basemodule.event.MsgEvent.create(action);
    }

    public static MessageEvent with(String action) {
        return com.brirelio.basemodule.event.MsgEvent.create(action);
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
