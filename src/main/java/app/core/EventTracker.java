package app.core;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * An app-wide event named by a key, sent over the default EventBus. The factories make MsgEvent
 * instances (a MessageEvent, so an EventTracker too), so subscribers of any of the three types
 * receive every event posted through them.
 */
public class EventTracker {

    private final String eventName;
    private long duration;

    public EventTracker(String eventName) {
        this.eventName = eventName;
    }

    public static EventTracker create(String eventName) {
        return com.brirelio.basemodule.event.MsgEvent.create(eventName);
    }

    public static EventTracker get(String eventName) {
        return com.brirelio.basemodule.event.MsgEvent.create(eventName);
    }

    public static EventTracker track(String eventName) {
        return com.brirelio.basemodule.event.MsgEvent.create(eventName);
    }

    /**
     * A purchase for the analytics service, which is not rebuilt here: it is only logged.
     */
    public static void trackPurchase(String goodsType, String goodsName, String goodsId, int price,
                                     String payChannel, String currency, boolean success, int quantity) {
        Log.i("EventTracker", "purchase " + goodsType + "/" + goodsName + "/" + goodsId + " x" + quantity
                + " " + currency + price + " via " + payChannel + (success ? " ok" : " failed"));
    }

    public static void track(String goodsType, String goodsName, String goodsId, int price,
                             String payChannel, String currency, boolean success, int quantity) {
        trackPurchase(goodsType, goodsName, goodsId, price, payChannel, currency, success, quantity);
    }

    public String getEventName() {
        return eventName;
    }

    public long getDuration() {
        return duration;
    }

    /** Sets how long the state this event reports lasted, in ms, and posts the event. */
    public EventTracker setDuration(long duration) {
        this.duration = duration;
        post();
        return this;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }

    public void send() {
        post();
    }
}
