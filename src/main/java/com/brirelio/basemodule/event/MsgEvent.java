/*
 * Named app-wide event carried over the default EventBus. create builds one from a string key and
 * records its creation time, and post or postSticky publishes it, optionally after storing a
 * caller-measured cost time. Subscribers read the key through getEvent and compare it against the
 * Event constants. Subclasses such as SearchEvent add payload fields and reuse the same posting
 * methods.
 */
package com.brirelio.basemodule.event;

import org.greenrobot.eventbus.EventBus;

public class MsgEvent extends app.core.MessageEvent {

    /**
     * The same string is also passed to the MessageEvent superclass; it is kept here so getEvent
     * can return it.
     */
    protected final String mEvent;
    /**
     * Wall-clock milliseconds taken at construction, not at posting.
     */
    private final long createTime;
    /**
     * Stays zero until setCostTime or a post overload with a cost argument stores a value.
     */
    private long costTime;

    public interface Event {
        public static final String LOOK_EVENT_HOME_CLICK = "look_event_home_click";
        public static final String LOOK_EVENT_HABIT_CHANGED = "look_event_habit_changed";
        public static final String LOOK_EVENT_DRESS_UP_CHANGED = "look_event_dress_up_changed";
        public static final String LOOK_EVENT_DRESS_UP_CLEAR = "look_event_dress_up_clear";
        public static final String LOGIN_EVENT_LOGOUT = "login_event_logout";
        public static final String LOGIN_EVENT_LOGIN = "login_event_login";
        public static final String APP_EVENT_CHECK_LIMITED = "app_event_check_limited";
        public static final String APP_EVENT_ON_FOREGROUND = "app_event_on_foreground";
        public static final String APP_EVENT_ON_BACKGROUND = "app_event_on_background";

        public static final String WORKS_EVENT_PUBLISH = "works_event_publish";
        public static final String SAY_EVENT_PUBLISH = "say_some_event_publish";
        public static final String COMMENT_EVENT_COUNT_CHANGED = "comment_event_count_changed";

        public static final String USER_EVENT_REFRESH = "user_event_refresh";

        public static final String IM_EVENT_CLEAR_MESSAGE = "im_event_clear_message";

        public static final String PUSH_SYSTEM_MESSAGE_EVENT = "push_system_event";

        public static final String SHOP_EVENT_REFRESH_COIN = "shop_event_refresh_coin";
        public static final String SHOP_EVENT_OUTPUT_LIST = "shop_event_output_list";
        public static final String SHOP_EVENT_OUTPUT_DETAIL = "shop_event_output_detail";
        public static final String SHOP_EVENT_LOTTERY_LIST = "shop_event_lottery_list";
        public static final String SHOP_EVENT_JUMP_TO_PROFILE_ACTIVITY = "shop_event_jump_to_profile_activity";
        public static final String SHOP_EVENT_JUMP_TO_RESELLING = "shop_event_jump_to_reselling";
    }

    protected MsgEvent(String event) {
        super(event);
        mEvent = event;
        createTime = System.currentTimeMillis();
    }

    public static MsgEvent create(String event) {
        return new MsgEvent(event);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * Stores the cost before posting so subscribers that run during the post already see it.
     */
    public void post(long costTime) {
        setCostTime(costTime);
        post();
    }

    /**
     * Sticky posting keeps this event as the latest of its class in EventBus, so subscribers that
     * register later also receive it.
     */
    public void postSticky() {
        EventBus.getDefault().postSticky(this);
    }

    public void postSticky(long costTime) {
        setCostTime(costTime);
        postSticky();
    }

    public String getEvent() {
        return mEvent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }
}
