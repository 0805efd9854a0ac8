/*
 * A MsgEvent that also carries a search keyword; create sets the keyword right after construction,
 * so instances built through it always have one before posting.
 */
package com.brirelio.basemodule.event;

public class SearchEvent extends MsgEvent {

    public static final String KEY_EVENT_COMMON_SEARCH = "key_event_common_search";

    /**
     * Package-private; set through create or setKeyword.
     */
    String keyword;

    public static SearchEvent create(String event, String keyword) {
        SearchEvent event1 = new SearchEvent(event);
        event1.setKeyword(keyword);
        return event1;
    }

    protected SearchEvent(String event) {
        super(event);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
