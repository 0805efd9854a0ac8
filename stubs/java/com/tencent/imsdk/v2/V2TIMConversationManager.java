// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): the logged-in user's one-to-one conversations, kept by
// LocalImServer: list (newest first, in pages), delete, draft, total unread count, and the conversation listeners.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** count conversations from position nextSeq (0 for the first page). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (nextSeq < 0 || count <= 0) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid nextSeq or count");
            return;
        }
        List<V2TIMConversation> all = LocalImServer.getInstance().conversations(user);
        int from = (int) Math.min(nextSeq, all.size());
        int to = (int) Math.min((long) from + count, all.size());
        List<V2TIMConversation> page = new ArrayList<>(all.subList(from, to));
        V2TIMManager.success(callback, new V2TIMConversationResult(to, to >= all.size(), page));
    }

    /** Deletes the conversation with its messages. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String peer = LocalImServer.userIdOf(conversationID);
        if (peer == null || !LocalImServer.getInstance().deleteConversation(user, peer)) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_CONVERSATION, "no such conversation");
            return;
        }
        V2TIMManager.success(callback);
    }

    /** Sets the draft of the conversation; an empty text clears it. */
    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String peer = LocalImServer.userIdOf(conversationID);
        if (peer == null || !LocalImServer.getInstance().setDraft(user, peer, draftText)) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_CONVERSATION, "no such conversation");
            return;
        }
        V2TIMManager.success(callback);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMManager.success(callback, LocalImServer.getInstance().totalUnread(user));
    }

    // ---- events, sent only while their owner is the logged-in user

    private static boolean loggedIn(String owner) {
        return owner.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /**
     * Start and finish are posted back to back after login, with no sync in between, unlike the
     * SDK, where they bracket a real pull of conversations from the server and failure is
     * possible.
     */
    void notifySync(String owner) {
        long total = LocalImServer.getInstance().totalUnread(owner);
        for (V2TIMConversationListener listener : listeners) {
            V2TIMManager.post(() -> {
                if (loggedIn(owner)) {
                    listener.onSyncServerStart();
                    listener.onSyncServerFinish();
                    listener.onTotalUnreadMessageCountChanged(total);
                }
            });
        }
    }

    void notifyConversation(String owner, V2TIMConversation conversation, boolean created) {
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        for (V2TIMConversationListener listener : listeners) {
            V2TIMManager.post(() -> {
                if (loggedIn(owner)) {
                    if (created) {
                        listener.onNewConversation(list);
                    } else {
                        listener.onConversationChanged(list);
                    }
                }
            });
        }
    }

    void notifyTotalUnread(String owner, long total) {
        for (V2TIMConversationListener listener : listeners) {
            V2TIMManager.post(() -> {
                if (loggedIn(owner)) {
                    listener.onTotalUnreadMessageCountChanged(total);
                }
            });
        }
    }
}
