package com.brirelio.basemodule.event;

/**
 * A change of one item that other screens may show (a like, a follow, the unread message total),
 * posted over the default EventBus like every MsgEvent. The type is also the event key.
 */
public class DataChangeEvent extends MsgEvent {

    private final String type;
    private final String id;
    private final boolean following;
    private final long count;

    protected DataChangeEvent(String type, String id, boolean following, long count) {
        super(type);
        this.type = type;
        this.id = id;
        this.following = following;
        this.count = count;
    }

    public static DataChangeEvent create(String type, String id, long count) {
        return new DataChangeEvent(type, id, false, count);
    }

    public static DataChangeEvent create(String type, String id, boolean following, long count) {
        return new DataChangeEvent(type, id, following, count);
    }

    @Override
    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public boolean isFollowing() {
        return following;
    }

    public long getCount() {
        return count;
    }
}
