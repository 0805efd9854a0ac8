package app.core;

/**
 * An app-wide data change, sent over the default EventBus like every MessageEvent: its type
 * ("type_user_message", "type_user_follow", ...) is the event key, with the id of what changed
 * and a count (unread messages, fans ...) and, for follows, whether it is now followed.
 */
public class Analytics extends MessageEvent {

    private final String id;
    private final long count;
    private final boolean following;

    public Analytics(String type, String id, long count, boolean following) {
        super(type);
        this.id = id;
        this.count = count;
        this.following = following;
    }

    public static Analytics create(String type, String id, long count) {
        return new Analytics(type, id, count, false);
    }

    public static Analytics create(String type, String id, boolean following, long fansCount) {
        return new Analytics(type, id, fansCount, following);
    }

    public static Analytics obtain(String type, String id, long count) {
        return create(type, id, count);
    }

    public static Analytics event(String type, String id, long count) {
        return create(type, id, count);
    }

    public static Analytics followEvent(String type, String id, boolean following, long fansCount) {
        return create(type, id, following, fansCount);
    }

    public String getBeanType() {
        return getType();
    }

    public String getEventType() {
        return getType();
    }

    public String getId() {
        return id;
    }

    public String getProfileId() {
        return id;
    }

    public long getCount() {
        return count;
    }

    public long getFansCount() {
        return count;
    }

    public boolean isFollowing() {
        return following;
    }

    public void report() {
        post();
    }

    public void track() {
        post();
    }
}
