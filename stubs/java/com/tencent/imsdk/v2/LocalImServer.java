// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): the IM server, kept in memory in this
// process. It holds every user's profile, black list and one-to-one conversations (messages, unread count, draft),
// as a real IM server does between the users of this one process. The SDK classes use it for the logged-in user;
// a test acts as any other user through its public methods, e.g.
//     V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage("hi");
//     LocalImServer.getInstance().sendMessage("seller-7", loggedInUserId, msg);
// after which the logged-in user's listeners hear of it on the main thread.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalImServer {
    private static final LocalImServer INSTANCE = new LocalImServer();

    private final Map<String, Account> accounts = new HashMap<>();
    private long sequence;

    private static final class Account {
        String nickName;
        String faceUrl;
        final Set<String> blackList = new LinkedHashSet<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
    }

    private static final class Conversation {
        final String peer;
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unread;
        long orderKey;
        String draftText;
        long draftTime;

        Conversation(String peer) {
            this.peer = peer;
        }
    }

    private LocalImServer() {
    }

    public static LocalImServer getInstance() {
        return INSTANCE;
    }

    static String conversationIdOf(String userID) {
        return "c2c_" + userID;
    }

    static String userIdOf(String conversationID) {
        return conversationID != null && conversationID.startsWith("c2c_") && conversationID.length() > 4
                ? conversationID.substring(4) : null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- for tests: acting as other users

    /**
     * User fromUserID sends message (made with the V2TIMMessageManager create methods) to user toUserID.
     * Returns 0 when delivered, else the error code the sender's SDK would report.
     */
    public int sendMessage(String fromUserID, String toUserID, V2TIMMessage message) {
        if (TextUtils.isEmpty(fromUserID) || TextUtils.isEmpty(toUserID) || message == null) {
            return V2TIMManager.ERR_INVALID_PARAMETERS;
        }
        return deliver(fromUserID, toUserID, message, false);
    }

    /** Sets the nickname and/or face url of a user (null fields are kept); returns the profile as it now is. */
    public V2TIMUserFullInfo setUserInfo(String userID, V2TIMUserFullInfo info) {
        V2TIMUserFullInfo updated;
        synchronized (this) {
            Account account = account(userID);
            if (info.getNickName() != null) {
                account.nickName = info.getNickName();
            }
            if (info.getFaceUrl() != null) {
                account.faceUrl = info.getFaceUrl();
            }
            updated = new V2TIMUserFullInfo(userID, account.nickName, account.faceUrl);
        }
        String login = V2TIMManager.getInstance().getLoginUser();
        if (login != null && !login.equals(userID)) {
            notifyConversation(login, userID, false);
        }
        return updated;
    }

    /** Forgets every user, conversation and message. */
    public synchronized void reset() {
        accounts.clear();
        sequence = 0;
    }

    // ---------------------------------------------------------------- used by the SDK classes

    /** Makes the user known to the server (at login). */
    synchronized void register(String userID) {
        account(userID);
    }

    private Account account(String userID) {
        Account account = accounts.get(userID);
        if (account == null) {
            account = new Account();
            accounts.put(userID, account);
        }
        return account;
    }

    private Conversation conversation(Account owner, String peer, boolean[] created) {
        Conversation conversation = owner.conversations.get(peer);
        if (conversation == null) {
            conversation = new Conversation(peer);
            owner.conversations.put(peer, conversation);
            created[0] = true;
        }
        return conversation;
    }

    /**
     * Stores the message for both users and tells the logged-in one. The sender's copy is the message object
     * itself. onlineUserOnly messages are kept by nobody and only reach a receiver who is logged in.
     */
    int deliver(String from, String to, V2TIMMessage message, boolean onlineUserOnly) {
        V2TIMMessage received = null;
        boolean[] senderNew = {false};
        boolean[] receiverNew = {false};
        boolean blocked;
        synchronized (this) {
            Account sender = account(from);
            Account receiver = account(to);
            long seq = ++sequence;
            message.stamp("msg_" + seq, now(), from, to, sender.nickName, sender.faceUrl);
            blocked = receiver.blackList.contains(from);
            message.setStatus(blocked ? V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL : V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
            if (!onlineUserOnly) {
                Conversation own = conversation(sender, to, senderNew);
                own.messages.add(message);
                own.orderKey = seq;
            }
            if (!blocked && !from.equals(to)) {
                received = message.copyForReceiver();
                if (!onlineUserOnly) {
                    Conversation theirs = conversation(receiver, from, receiverNew);
                    theirs.messages.add(received);
                    theirs.unread++;
                    theirs.orderKey = seq;
                }
            }
        }
        String login = V2TIMManager.getInstance().getLoginUser();
        if (from.equals(login) && !onlineUserOnly) {
            notifyConversation(login, to, senderNew[0]);
        }
        if (received != null && to.equals(login)) {
            V2TIMManager.getMessageManager().notifyNewMessage(login, received);
            if (!onlineUserOnly) {
                notifyConversation(login, from, receiverNew[0]);
                notifyTotalUnread(login);
            }
        }
        return blocked ? V2TIMManager.ERR_SVR_MSG_IN_PEER_BLACKLIST : 0;
    }

    private V2TIMConversation snapshot(Conversation conversation) {
        Account peer = accounts.get(conversation.peer);
        String showName = peer != null && !TextUtils.isEmpty(peer.nickName) ? peer.nickName : conversation.peer;
        V2TIMMessage last = conversation.messages.isEmpty() ? null
                : conversation.messages.get(conversation.messages.size() - 1);
        return new V2TIMConversation(conversation.peer, showName, peer != null ? peer.faceUrl : null,
                conversation.unread, last, conversation.draftText, conversation.draftTime, conversation.orderKey);
    }

    /** The owner's conversations, newest first. */
    synchronized List<V2TIMConversation> conversations(String owner) {
        List<Conversation> list = new ArrayList<>(account(owner).conversations.values());
        Collections.sort(list, (a, b) -> Long.compare(b.orderKey, a.orderKey));
        List<V2TIMConversation> result = new ArrayList<>();
        for (Conversation conversation : list) {
            result.add(snapshot(conversation));
        }
        return result;
    }

    synchronized long totalUnread(String owner) {
        long total = 0;
        for (Conversation conversation : account(owner).conversations.values()) {
            total += conversation.unread;
        }
        return total;
    }

    /** Deletes the conversation and its messages; false when there is none. */
    boolean deleteConversation(String owner, String peer) {
        Conversation removed;
        synchronized (this) {
            removed = account(owner).conversations.remove(peer);
        }
        if (removed != null && removed.unread > 0) {
            notifyTotalUnread(owner);
        }
        return removed != null;
    }

    /** Deletes the messages of the conversation; the conversation stays, with nothing unread. */
    void clearHistory(String owner, String peer) {
        int unread;
        synchronized (this) {
            Conversation conversation = account(owner).conversations.get(peer);
            if (conversation == null) {
                return;
            }
            unread = conversation.unread;
            conversation.messages.clear();
            conversation.unread = 0;
        }
        notifyConversation(owner, peer, false);
        if (unread > 0) {
            notifyTotalUnread(owner);
        }
    }

    /** Marks what owner received from peer as read, and the peer's copies as read by the peer's other side. */
    void markRead(String owner, String peer) {
        int unread;
        synchronized (this) {
            Conversation conversation = account(owner).conversations.get(peer);
            if (conversation == null) {
                return;
            }
            unread = conversation.unread;
            conversation.unread = 0;
            for (V2TIMMessage message : conversation.messages) {
                message.setRead(true);
            }
            Account other = accounts.get(peer);
            Conversation theirs = other != null ? other.conversations.get(owner) : null;
            if (theirs != null) {
                for (V2TIMMessage message : theirs.messages) {
                    if (message.isSelf()) {
                        message.setPeerRead(true);
                    }
                }
            }
        }
        if (unread > 0) {
            notifyConversation(owner, peer, false);
            notifyTotalUnread(owner);
        }
    }

    /** Up to count messages older than lastMsg (or the newest when null), newest first. */
    synchronized List<V2TIMMessage> history(String owner, String peer, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> result = new ArrayList<>();
        Conversation conversation = account(owner).conversations.get(peer);
        if (conversation == null) {
            return result;
        }
        int end = conversation.messages.size();
        if (lastMsg != null) {
            for (int i = 0; i < conversation.messages.size(); i++) {
                if (conversation.messages.get(i).getMsgID().equals(lastMsg.getMsgID())) {
                    end = i;
                    break;
                }
            }
        }
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(conversation.messages.get(i));
        }
        return result;
    }

    /** Sets (or with an empty text clears) the draft; false when there is no such conversation. */
    boolean setDraft(String owner, String peer, String draftText) {
        synchronized (this) {
            Conversation conversation = account(owner).conversations.get(peer);
            if (conversation == null) {
                return false;
            }
            if (TextUtils.isEmpty(draftText)) {
                conversation.draftText = null;
                conversation.draftTime = 0;
            } else {
                conversation.draftText = draftText;
                conversation.draftTime = now();
                conversation.orderKey = ++sequence;
            }
        }
        notifyConversation(owner, peer, false);
        return true;
    }

    synchronized List<String> blackList(String owner) {
        return new ArrayList<>(account(owner).blackList);
    }

    synchronized List<V2TIMFriendOperationResult> addToBlackList(String owner, List<String> userIDList) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        Set<String> blackList = account(owner).blackList;
        for (String userID : userIDList) {
            if (TextUtils.isEmpty(userID) || userID.equals(owner)) {
                results.add(new V2TIMFriendOperationResult(userID, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid user"));
            } else {
                blackList.add(userID);
                results.add(new V2TIMFriendOperationResult(userID, 0, ""));
            }
        }
        return results;
    }

    synchronized List<V2TIMFriendOperationResult> deleteFromBlackList(String owner, List<String> userIDList) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        Set<String> blackList = account(owner).blackList;
        for (String userID : userIDList) {
            if (blackList.remove(userID)) {
                results.add(new V2TIMFriendOperationResult(userID, 0, ""));
            } else {
                results.add(new V2TIMFriendOperationResult(userID, V2TIMManager.ERR_INVALID_PARAMETERS, "not in the black list"));
            }
        }
        return results;
    }

    // ---------------------------------------------------------------- listeners of the logged-in user

    private void notifyConversation(String owner, String peer, boolean created) {
        V2TIMConversation snapshot;
        synchronized (this) {
            Conversation conversation = account(owner).conversations.get(peer);
            if (conversation == null) {
                return;
            }
            snapshot = snapshot(conversation);
        }
        V2TIMManager.getConversationManager().notifyConversation(owner, snapshot, created);
    }

    private void notifyTotalUnread(String owner) {
        V2TIMManager.getConversationManager().notifyTotalUnread(owner, totalUnread(owner));
    }
}
