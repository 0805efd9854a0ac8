/*
 * One announcement: its id and text content, both read-only strings, Serializable for passing
 * around.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import java.io.Serializable;

public class YfsNoticeBean implements Serializable {
    private String announcementId;
    private String content;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getContent() {
        return content;
    }
}
