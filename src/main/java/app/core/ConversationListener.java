/*
 * Callbacks for a conversation list: total and unread counts, each loaded batch, and the loading
 * flag.
 */
package app.core;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

public interface ConversationListener {
   void onTotalChanged(int totalCount);
    void onUnreadChanged(int unreadCount);

    void onConversationsLoaded(List<ConversationInfo> conversations);
    void onLoadingChanged(boolean loading);
}
