// Stand-in for TUIKit (Tencent IM UI kit, not served): one row of the conversation list, built from the IM SDK's
// V2TIMConversation (ConversationUtils.convertV2TIMConversation).
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConversationInfo implements Serializable {
    private V2TIMConversation conversation;
    private String conversationId;
    private String id;
    private boolean group;
    private String title;
    private List<Object> iconUrlList = new ArrayList<>();
    private int unRead;
    private ConversationMessageInfo lastMessage;
    private long lastMessageTime;
    private boolean top;
    private DraftInfo draft;
    private boolean showDisturbIcon;
    private String atInfoText = "";

    public V2TIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The other user's id (or the group's). */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The name shown for the conversation, the same as the title. */
    public String getShowName() {
        return title;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public ConversationMessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ConversationMessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** Time of the last message (or draft) in seconds. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public DraftInfo getDraft() {
        return draft;
    }

    public void setDraft(DraftInfo draft) {
        this.draft = draft;
    }

    public boolean isShowDisturbIcon() {
        return showDisturbIcon;
    }

    public void setShowDisturbIcon(boolean showDisturbIcon) {
        this.showDisturbIcon = showDisturbIcon;
    }

    /** The "@ me" text of a group conversation, empty when there is none. */
    public String getAtInfoText() {
        return atInfoText;
    }

    public void setAtInfoText(String atInfoText) {
        this.atInfoText = atInfoText == null ? "" : atInfoText;
    }
}
