package app.core;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the chat on screen, oldest first, and what the chat screen does with them:
 * send (a failed one can be sent again), take in what arrives, forward, keep the draft. The view
 * hears of every change through its MessageView.
 */
public class ChatPresenter {
    public static final String TAG = ChatPresenter.class.getSimpleName();

    /** What the chat view does when the messages change. */
    public interface MessageView {
        void onMessagesChanged();

        /** A message was added at the end (sent or received). */
        void onMessageAdded();
    }

    public ChatInfo chatInfo;
    public final List<MessageInfo> messages = new ArrayList<>();
    public MessageView messageView;
    public boolean chatActive;

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setMessageView(MessageView messageView) {
        this.messageView = messageView;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    /** While active (the chat is in front), what arrives is marked read at once. */
    public void setChatActive(boolean active) {
        chatActive = active;
        if (active) {
            markRead();
        }
    }

    /** Loads the latest messages of the chat. */
    public void loadMessages() {
    }

    public void markRead() {
    }

    public void setDraft(String draft) {
    }

    public void clearMessages() {
        messages.clear();
        notifyChanged();
    }

    public void release() {
        messageView = null;
    }

    /**
     * Sends info to the chat. A new message goes to the end of the list; with retry the failed
     * message already in the list is sent again. The row shows sending, then sent or failed.
     */
    public void sendMessage(MessageInfo info, boolean retry) {
        if (info == null || info.getTimMessage() == null || chatInfo == null) {
            return;
        }
        if (retry) {
            // The IM SDK takes a message object once: a resend goes out as a new copy of it.
            int index = messages.indexOf(info);
            MessageInfo copy = ChatMessageInfoUtil.createMessageInfo(copyOf(info.getTimMessage()));
            if (copy == null) {
                return;
            }
            copy.setSelf(true);
            copy.setFromUser(info.getFromUser());
            copy.setDataPath(info.getDataPath());
            copy.setDataUri(info.getDataUriObj());
            copy.setImgWidth(info.getImgWidth());
            copy.setImgHeight(info.getImgHeight());
            if (index >= 0) {
                messages.remove(index);
            }
            info = copy;
        }
        info.setGroup(ChatTypeUtils.isGroup(chatInfo.getType()));
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        messages.add(info);
        if (messageView != null) {
            messageView.onMessageAdded();
        }
        send(info, chatInfo.getId(), null);
    }

    /**
     * Sends copies of messages to the chat chatId, one after another; the callback hears of the
     * first failure or, at the end, of success.
     */
    public void forwardMessage(List<MessageInfo> forwardMessages, boolean isGroup, String chatId, String title,
                               int forwardMode, boolean selfConversation, boolean retry, ModuleCallback callback) {
        List<MessageInfo> copies = new ArrayList<>();
        for (MessageInfo message : forwardMessages) {
            V2TIMMessage copy = message.getTimMessage() == null ? null : copyOf(message.getTimMessage());
            if (copy != null) {
                MessageInfo info = ChatMessageInfoUtil.createMessageInfo(copy);
                info.setSelf(true);
                info.setGroup(isGroup);
                info.setFromUser(V2TIMManager.getInstance().getLoginUser());
                copies.add(info);
            }
        }
        forwardNext(copies, 0, chatId, selfConversation, callback);
    }

    private void forwardNext(List<MessageInfo> copies, int index, String chatId, boolean selfConversation, ModuleCallback callback) {
        if (index >= copies.size()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        MessageInfo info = copies.get(index);
        if (selfConversation) {
            messages.add(info);
            if (messageView != null) {
                messageView.onMessageAdded();
            }
        }
        send(info, chatId, new ModuleCallback() {
            @Override
            public void onSuccess(Object data) {
                forwardNext(copies, index + 1, chatId, selfConversation, callback);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(module, errCode, errMsg);
                }
            }
        });
    }

    private void send(MessageInfo info, String receiver, ModuleCallback callback) {
        V2TIMManager.getMessageManager().sendMessage(info.getTimMessage(), info.isGroup() ? null : receiver,
                info.isGroup() ? receiver : null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage timMessage) {
                        info.setId(timMessage.getMsgID());
                        info.setMsgTime(timMessage.getTimestamp());
                        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        notifyChanged();
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ChatLog.e(TAG, "sendMessage failed: " + code + "=" + desc);
                        info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        notifyChanged();
                        if (callback != null) {
                            callback.onError(TAG, code, desc);
                        } else {
                            ToastUtil.show(desc);
                        }
                    }
                });
    }

    /** A new message object with the same content as message. */
    public static V2TIMMessage copyOf(V2TIMMessage message) {
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return V2TIMManager.getMessageManager().createTextMessage(message.getTextElem().getText());
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                return V2TIMManager.getMessageManager().createCustomMessage(message.getCustomElem().getData(),
                        message.getCustomElem().getDescription(), message.getCustomElem().getExtension());
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return V2TIMManager.getMessageManager().createImageMessage(message.getImageElem().getPath());
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return V2TIMManager.getMessageManager().createVideoMessage(message.getVideoElem().getVideoPath(),
                        BitmapSaver.getExtension(message.getVideoElem().getVideoPath()), message.getVideoElem().getDuration(),
                        message.getVideoElem().getSnapshotPath());
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return V2TIMManager.getMessageManager().createSoundMessage(message.getSoundElem().getPath(),
                        message.getSoundElem().getDuration());
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                return V2TIMManager.getMessageManager().createFaceMessage(message.getFaceElem().getIndex(),
                        message.getFaceElem().getData());
            default:
                return null;
        }
    }

    public void notifyChanged() {
        if (messageView != null) {
            messageView.onMessagesChanged();
        }
    }
}
