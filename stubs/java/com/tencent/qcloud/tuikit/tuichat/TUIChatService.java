// Stand-in for TUIKit (Tencent IM UI kit, not served): the chat kit's service. Through TUICore it takes
// "sendMessage" (chatId, chatType, messageContent, messageDescription, messageExtension): a custom message built
// from them goes to the message sender the app installed. It also gives the kit's parts the application context.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageInfoUtil;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TUIChatService implements ITUIService {
    public static final String SERVICE_NAME = "TUIChatService";
    private static final String TAG = "TUIChatService";
    private static TUIChatService instance;

    /** Sends a message built by the service to a chat. */
    public interface MessageSender {
        void sendMessage(MessageInfo messageInfo, String chatId, boolean onlineUserOnly);
    }

    private MessageSender messageSender;

    public static synchronized TUIChatService getInstance() {
        if (instance == null) {
            instance = new TUIChatService();
        }
        return instance;
    }

    public static Context getAppContext() {
        return TUILogin.getAppContext();
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    public void setMessageSender(MessageSender messageSender) {
        this.messageSender = messageSender;
    }

    @Override
    public Object onCall(String method, Map<String, Object> param) {
        if (!"sendMessage".equals(method)) {
            TUIChatLog.e(TAG, "onCall: unknown method " + method);
            return null;
        }
        String chatId = (String) param.get("chatId");
        Object chatType = param.get("chatType");
        if (!(chatType instanceof Integer) || (Integer) chatType != V2TIMConversation.V2TIM_C2C) {
            TUIChatLog.e(TAG, "sendMessage: only one-to-one chats are served, chatType " + chatType);
            return null;
        }
        MessageSender sender = messageSender;
        if (sender == null) {
            TUIChatLog.e(TAG, "sendMessage: no message sender set");
            return null;
        }
        String extension = (String) param.get("messageExtension");
        MessageInfo messageInfo = ChatMessageInfoUtil.buildCustomMessage((String) param.get("messageContent"),
                (String) param.get("messageDescription"),
                extension == null ? null : extension.getBytes(StandardCharsets.UTF_8));
        sender.sendMessage(messageInfo, chatId, false);
        return null;
    }
}
