// Stand-in for TUIKit (Tencent IM UI kit, not served): sends the messages of a one-to-one chat through the IM
// SDK and keeps the MessageInfo's status up (sending, then sent or failed).
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class C2CChatPresenter {
    private static final String TAG = "C2CChatPresenter";
    private ChatInfo chatInfo;

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    /** Sends message to receiver (the chat's user when receiver is empty). */
    public void sendMessage(MessageInfo message, String receiver, boolean onlineUserOnly) {
        if (message == null || message.getTimMessage() == null) {
            TUIChatLog.e(TAG, "sendMessage: no message");
            return;
        }
        String to = !TextUtils.isEmpty(receiver) ? receiver : chatInfo != null ? chatInfo.getId() : null;
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), to, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage timMessage) {
                        message.setId(timMessage.getMsgID());
                        message.setMsgTime(timMessage.getTimestamp());
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        TUIChatLog.e(TAG, "sendMessage to " + to + " failed: " + code + "=" + desc);
                    }
                });
    }
}
