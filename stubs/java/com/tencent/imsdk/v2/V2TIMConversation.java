// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): a snapshot of one conversation of the logged-in user,
// taken when it was listed or changed.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMConversation implements Serializable {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String conversationID;
    private final String userID;
    private final String showName;
    private final String faceUrl;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;
    private final String draftText;
    private final long draftTimestamp;
    private final long orderKey;

    V2TIMConversation(String userID, String showName, String faceUrl, int unreadCount, V2TIMMessage lastMessage,
                      String draftText, long draftTimestamp, long orderKey) {
        this.conversationID = LocalImServer.conversationIdOf(userID);
        this.userID = userID;
        this.showName = showName;
        this.faceUrl = faceUrl;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
        this.draftText = draftText;
        this.draftTimestamp = draftTimestamp;
        this.orderKey = orderKey;
    }

    /** "c2c_" followed by the other user's id. */
    public String getConversationID() {
        return conversationID;
    }

    /** Always {@link #V2TIM_C2C}: this stand-in keeps no groups. */
    public int getType() {
        return V2TIM_C2C;
    }

    public String getUserID() {
        return userID;
    }

    /** The other user's nickname, or the user id when none is set. */
    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public String getDraftText() {
        return draftText;
    }

    /** Draft time in seconds, 0 without a draft. */
    public long getDraftTimestamp() {
        return draftTimestamp;
    }

    /** Larger is newer; the list is ordered by it. */
    public long getOrderKey() {
        return orderKey;
    }
}
