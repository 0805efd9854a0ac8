package com.tencent.qcloud.tuikit.tuichat;

import com.hjq.gson.factory.GsonFactory;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingTradeMessage;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

import java.util.HashMap;

public class TUIChatMessageHelper {

    /**
     * 自定义消息：转售单交易消息
     * @param chatId 会话 id
     * @param message 消息内容
     */
    public static void sendResellingTradeMessage(String chatId, CustomResellingTradeMessage message) {
        // The whole message is serialized as JSON with the shared Gson, and its title becomes the
        // text description.
        String messageContent = GsonFactory.getSingletonGson().toJson(message);
        HashMap<String, Object> map = new HashMap<>();
        map.put("chatId", chatId);
        // Same chat type value as the ChatInfo type set in the sender below.
        map.put("chatType", 1);
        map.put("messageContent", messageContent);
        map.put("messageDescription", message.getTitle());
        map.put("messageExtension", "");
        // The sender is installed on every call so its ChatInfo carries this call's chatId; each
        // send then builds a fresh C2C presenter.
        TUIChatService.getInstance().setMessageSender((messageInfo, id, offlineOnly) -> {
            C2CChatPresenter c2CChatPresenter = new C2CChatPresenter();
            ChatInfo c2cChatInfo = new ChatInfo();
            c2cChatInfo.setId(chatId);
            c2cChatInfo.setType(1);
            c2CChatPresenter.setChatInfo(c2cChatInfo);
            c2CChatPresenter.sendMessage(messageInfo,id,offlineOnly);
        });
        // Runs after the sender is set, so a sender is there before the service is asked to send.
        TUICore.callService("TUIChatService", "sendMessage", map);
    }

    /**
     * 自定义消息：转售单消息
     * @param chatId 会话 id
     * @param message 消息内容
     */
    public static void sendResellingMessage(String chatId, CustomResellingMessage message) {
        String messageContent = GsonFactory.getSingletonGson().toJson(message);
        HashMap<String, Object> map = new HashMap<>();
        map.put("chatId", chatId);
        map.put("chatType", 1);
        map.put("messageContent", messageContent);
        // Same flow as the trade message, but the product name serves as the description.
        map.put("messageDescription", message.getProductName());
        map.put("messageExtension", "");
        TUIChatService.getInstance().setMessageSender((messageInfo, id, offlineOnly) -> {
            C2CChatPresenter c2CChatPresenter = new C2CChatPresenter();
            ChatInfo c2cChatInfo = new ChatInfo();
            c2cChatInfo.setId(chatId);
            c2cChatInfo.setType(1);
            c2CChatPresenter.setChatInfo(c2cChatInfo);
            c2CChatPresenter.sendMessage(messageInfo,id,offlineOnly);
        });
        TUICore.callService("TUIChatService", "sendMessage", map);
    }
}
