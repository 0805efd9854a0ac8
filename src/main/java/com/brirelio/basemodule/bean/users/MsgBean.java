/*
 * One notification: its sender, text and time, whether it was seen, and the post, resale listing,
 * comment and reply it refers to. getItemType returns 0 for every instance, so each MsgBean lands
 * in the system row of the multi-type list. setViewed is the only setter, so marking a message as
 * read changes only this local copy.
 */
package com.brirelio.basemodule.bean.users;

import app.core.ListItemData;

import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.works.WorksDetailBean;

import java.io.Serializable;

/**
 * A notification message. In the message home list it is the system row (item type 0).
 */
public class MsgBean implements Serializable, ListItemData {
    private String messageId;
    private int type;
    private String content;
    private String createdAt;
    private ProfileBean fromProfile;
    /**
     * False unless filled, so a message that arrives without the flag counts as unseen.
     */
    private boolean viewed;
    /**
     * Any of post, reselling, comment and replyComment may be null; check each one before use.
     */
    private WorksDetailBean post;
    private OutputBean reselling;
    private CommentBean comment;
    private CommentBean replyComment;

    public String getMessageId() {
        return messageId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public ProfileBean getFromProfile() {
        return fromProfile;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public WorksDetailBean getPost() {
        return post;
    }

    public OutputBean getReselling() {
        return reselling;
    }

    public CommentBean getComment() {
        return comment;
    }

    public CommentBean getReplyComment() {
        return replyComment;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
