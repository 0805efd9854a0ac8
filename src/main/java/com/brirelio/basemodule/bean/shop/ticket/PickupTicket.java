/*
 * Carries one pickup ticket's display images, text, counters and share details as plain
 * serializable fields, with ShareObj nested for the share payload. Values pass through unchanged:
 * no setter validates or converts anything, and nothing ties the int counters to one another, so
 * participationCount is not held within maxParticipationCount.
 */
package com.brirelio.basemodule.bean.shop.ticket;

import java.io.Serializable;

public class PickupTicket implements Serializable {

    public String bgImg;
    public String desc;
    /**
     * level and levelEx are stored separately, and setting one does not update the other, so both
     * must be set to keep them in step.
     */
    public int level;
    public String levelEx;
    public int maxParticipationCount;
    public int participationCount;
    public String pickupTicketId;
    public int shareCount;
    /**
     * Null when no share data was set, so code reading its fields should check for that first.
     */
    public ShareObj shareObj;
    public String simpleBgImg;
    /**
     * A raw int with no constants or meanings defined in this class, so compare it against the
     * values the producer of the data uses.
     */
    public int status;
    public String titleImg;
    public int totalCount;


    public String getBgImg() {
        return bgImg;
    }

    public String getDesc() {
        return desc;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelEx() {
        return levelEx;
    }

    public int getMaxParticipationCount() {
        return maxParticipationCount;
    }

    public int getParticipationCount() {
        return participationCount;
    }

    public String getPickupTicketId() {
        return pickupTicketId;
    }

    public int getShareCount() {
        return shareCount;
    }

    public ShareObj getShareObj() {
        return shareObj;
    }

    public String getSimpleBgImg() {
        return simpleBgImg;
    }

    public int getStatus() {
        return status;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelEx(String levelEx) {
        this.levelEx = levelEx;
    }

    public void setMaxParticipationCount(int maxParticipationCount) {
        this.maxParticipationCount = maxParticipationCount;
    }

    public void setParticipationCount(int participationCount) {
        this.participationCount = participationCount;
    }

    public void setPickupTicketId(String pickupTicketId) {
        this.pickupTicketId = pickupTicketId;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setShareObj(ShareObj shareObj) {
        this.shareObj = shareObj;
    }

    public void setSimpleBgImg(String simpleBgImg) {
        this.simpleBgImg = simpleBgImg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Static nested, so it holds no reference to an enclosing PickupTicket and can be created and
     * serialized on its own. It implements Serializable itself because serializing a PickupTicket
     * also writes its shareObj field, and a non-serializable value there would make that fail with
     * NotSerializableException.
     */
    public static class ShareObj implements Serializable {

        public String desc;
        public String thumbnailUrl;
        public String title;
        /**
         * Kept as a plain string like the other three fields, and nothing here checks that it is a
         * well-formed URL.
         */
        public String wechatUrl;

        public String getDesc() {
            return desc;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getWechatUrl() {
            return wechatUrl;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWechatUrl(String wechatUrl) {
            this.wechatUrl = wechatUrl;
        }
    }
}
