/*
 * Keeps the message list of a one-to-one chat in step with the IM SDK. loadMessages registers the
 * incoming-message listener and replaces the list with the latest page of history. The listener
 * then appends each new message from the chat partner. Both paths mark the chat read while
 * chatActive is set, and release unregisters the listener.
 */
package app.core;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageInfoUtil;

import java.util.List;

/**
 * The presenter of a one-to-one chat: its history from the IM SDK, the messages the other user
 * sends while the chat is open, read marks, the draft and clearing the history.
 */
public class C2CChatPresenter extends ChatPresenter {
    /** Messages loaded when the chat opens. */
    public static final int PAGE_SIZE = 20;

    public final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Only messages whose sender id equals the open chat's id are taken; anything else, or
            // a message arriving before chatInfo is set, is ignored.
            if (chatInfo == null || msg == null || !chatInfo.getId().equals(msg.getUserID())) {
                return;
            }
            messages.add(ChatMessageInfoUtil.createMessageInfo(msg));
            if (messageView != null) {
                messageView.onMessageAdded();
            }
            if (chatActive) {
                markRead();
            }
        }
    };

    @Override
    public void loadMessages() {
        if (chatInfo == null) {
            return;
        }
        // Removing first keeps a single registration of msgListener when loadMessages runs again
        // on the same presenter.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        // A null last message asks for the newest page, at most PAGE_SIZE messages.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), PAGE_SIZE, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> history) {
                // Clearing first makes each successful load replace the list instead of adding to
                // it; for example, history [c, b, a] ends as [a, b, c].
                messages.clear();
                // The history comes newest first; the list shows the oldest first.
                for (int i = history.size() - 1; i >= 0; i--) {
                    messages.add(ChatMessageInfoUtil.createMessageInfo(history.get(i)));
                }
                notifyChanged();
                if (chatActive) {
                    markRead();
                }
            }

            @Override
            public void onError(int code, String desc) {
                ChatLog.e(TAG, "loadMessages failed: " + code + "=" + desc);
            }
        });
    }

    @Override
    public void markRead() {
        if (chatInfo != null) {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
        }
    }

    @Override
    public void setDraft(String draft) {
        if (chatInfo != null) {
            // The conversation id is the user id with the c2c_ prefix.
            V2TIMManager.getConversationManager().setConversationDraft("c2c_" + chatInfo.getId(), draft, null);
        }
    }

    @Override
    public void clearMessages() {
        if (chatInfo != null) {
            V2TIMManager.getMessageManager().clearC2CHistoryMessage(chatInfo.getId(), null);
        }
        // The local list is emptied even when chatInfo is null, and without waiting for the server
        // call to finish.
        super.clearMessages();
    }

    @Override
    public void release() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        super.release();
    }
}
