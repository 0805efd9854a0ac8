/*
 * Groups unread-message summaries for four notification categories: likes, new follows, new
 * comments and system messages. Each category is an UnViewedBean holding an unread count, the last
 * unread message and a type code. The FieldOrMethodAlias annotations pair each camelCase field
 * with a snake_case key for code that reads the annotation. The fields are private, so the getters
 * and setters are the only outside access.
 */
package com.brirelio.basemodule.bean.users;

import app.core.FieldOrMethodAlias;

import java.io.Serializable;

public class MsgCountBean implements Serializable {
    /**
     * The alias string, not the field name, is the key recorded for this field, so renaming the
     * field leaves the recorded key unchanged.
     */
    @FieldOrMethodAlias("like_star")
    private UnViewedBean likeStar;
    /**
     * newFollow
     */
    @FieldOrMethodAlias("new_follow")
    private UnViewedBean newFollow;
    @FieldOrMethodAlias("new_comment")
    private UnViewedBean newComment;
    @FieldOrMethodAlias("sys_message")
    private UnViewedBean sysMessage;

    public UnViewedBean getLikeStar() {
        return likeStar;
    }

    public UnViewedBean getNewComment() {
        return newComment;
    }

    public UnViewedBean getNewFollow() {
        return newFollow;
    }

    public UnViewedBean getSysMessage() {
        return sysMessage;
    }

    public void setLikeStar(UnViewedBean likeStar) {
        this.likeStar = likeStar;
    }

    public void setNewComment(UnViewedBean newComment) {
        this.newComment = newComment;
    }

    public void setNewFollow(UnViewedBean newFollow) {
        this.newFollow = newFollow;
    }

    public void setSysMessage(UnViewedBean sysMessage) {
        this.sysMessage = sysMessage;
    }

    /**
     * Prints likeStar, newFollow and newComment through their own toString; sysMessage does not
     * appear in this output.
     */
    @Override
    public String toString() {
        return "MsgCountBean{" +
                "likeStar=" + likeStar +
                ", newFollow=" + newFollow +
                ", newComment=" + newComment +
                '}';
    }

    /**
     * Per-category summary with public fields and matching accessors. When nothing is set, the
     * count is 0, respType is 0, and lastMessage and respTypeEx are null.
     */
    public static class UnViewedBean implements Serializable {

        /**
         * 最后一个未读的未读消息
         */
        public MsgBean lastMessage;
        /**
         * 类型code
         */
        public int respType;
        /**
         * Kept as a separate String next to the int respType; neither field is derived from the
         * other.
         */
        public String respTypeEx;
        /**
         * 未读消息数
         */
        public long unViewedMessageCount;

        public MsgBean getLastMessage() {
            return lastMessage;
        }

        public int getRespType() {
            return respType;
        }

        public String getRespTypeEx() {
            return respTypeEx;
        }

        public long getUnViewedMessageCount() {
            return unViewedMessageCount;
        }

        public void setLastMessage(MsgBean lastMessage) {
            this.lastMessage = lastMessage;
        }

        public void setRespType(int respType) {
            this.respType = respType;
        }

        public void setRespTypeEx(String respTypeEx) {
            this.respTypeEx = respTypeEx;
        }

        public void setUnViewedMessageCount(long unViewedMessageCount) {
            this.unViewedMessageCount = unViewedMessageCount;
        }
    }

}
