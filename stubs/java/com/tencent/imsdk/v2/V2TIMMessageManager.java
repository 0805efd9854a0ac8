// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): creating and sending one-to-one messages (text, image,
// video, custom), history, read marks and clearing, kept by LocalImServer; and the message listeners.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data, description, extension));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath));
    }

    /** A text message naming members of a group chat; one-to-one chats (all that is served here) ignore the list. */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        return createTextMessage(text);
    }

    /** duration in seconds. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, new V2TIMSoundElem(soundPath, duration));
    }

    /** index: the face's group; data: its name. */
    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE, new V2TIMFaceElem(index, data));
    }

    /** duration in seconds; type is the file type, e.g. "mp4". */
    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO, new V2TIMVideoElem(videoFilePath, duration, snapshotPath));
    }

    /**
     * Sends message from the logged-in user to receiver (one-to-one only: groupID must be empty). The message gets
     * its id, time and status; it lands in both users' conversations (the receiver's unread count grows) unless
     * onlineUserOnly, and the receiver's message listeners get it when the receiver is the logged-in user. A receiver
     * who has the sender in the black list refuses it. Returns the message id.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (message == null || TextUtils.isEmpty(receiver) || !TextUtils.isEmpty(groupID)) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "one-to-one messages need a message and a receiver");
            return null;
        }
        String missing = missingFile(message);
        if (missing != null) {
            message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            V2TIMManager.error(callback, V2TIMManager.ERR_FILE_TRANS_UPLOAD_FAILED, "file not found: " + missing);
            return null;
        }
        message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SENDING);
        int code = LocalImServer.getInstance().deliver(user, receiver, message, onlineUserOnly);
        if (callback != null) {
            if (code == 0) {
                V2TIMManager.post(() -> {
                    if (message.getImageElem() != null || message.getVideoElem() != null) {
                        callback.onProgress(100);
                    }
                    callback.onSuccess(message);
                });
            } else {
                V2TIMManager.error(callback, code, "the receiver has the sender in the black list");
            }
        }
        return message.getMsgID();
    }

    private static String missingFile(V2TIMMessage message) {
        V2TIMImageElem image = message.getImageElem();
        if (image != null && (image.getPath() == null || !new File(image.getPath()).isFile())) {
            return String.valueOf(image.getPath());
        }
        V2TIMVideoElem video = message.getVideoElem();
        if (video != null) {
            if (video.getVideoPath() == null || !new File(video.getVideoPath()).isFile()) {
                return String.valueOf(video.getVideoPath());
            }
            if (video.getSnapshotPath() == null || !new File(video.getSnapshotPath()).isFile()) {
                return String.valueOf(video.getSnapshotPath());
            }
        }
        return null;
    }

    /** count messages with userID older than lastMsg (the newest when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(userID) || count <= 0) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid userID or count");
            return;
        }
        V2TIMManager.success(callback, LocalImServer.getInstance().history(user, userID, count, lastMsg));
    }

    /** Marks the messages from userID as read: the unread count of that conversation drops to 0. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(userID)) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no userID");
            return;
        }
        LocalImServer.getInstance().markRead(user, userID);
        V2TIMManager.success(callback);
    }

    /** Deletes the messages with userID; the conversation stays. */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(userID)) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no userID");
            return;
        }
        LocalImServer.getInstance().clearHistory(user, userID);
        V2TIMManager.success(callback);
    }

    void notifyNewMessage(String owner, V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener listener : listeners) {
            V2TIMManager.post(() -> {
                if (owner.equals(V2TIMManager.getInstance().getLoginUser())) {
                    listener.onRecvNewMessage(message);
                }
            });
        }
    }
}
