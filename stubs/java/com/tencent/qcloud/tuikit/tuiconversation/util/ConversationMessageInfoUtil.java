// Stand-in for TUIKit (Tencent IM UI kit, not served): turns IM SDK messages into the conversation list's
// ConversationMessageInfo, and gives the text shown for them.
package com.tencent.qcloud.tuikit.tuiconversation.util;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationMessageInfo;

public class ConversationMessageInfoUtil {

    /** Null for a null message. */
    public static ConversationMessageInfo convertTIMMessage2MessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null) {
            return null;
        }
        ConversationMessageInfo info = new ConversationMessageInfo();
        info.setTimMessage(timMessage);
        info.setFromUser(timMessage.getSender());
        info.setMsgTime(timMessage.getTimestamp());
        info.setSelf(timMessage.isSelf());
        info.setStatus(timMessage.getStatus());
        // Only text, image, video and custom elements get their own type here. The other element
        // types fall to the default branch in this stub, whereas TUIKit also maps sound, file,
        // face and location messages to types of their own.
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(ConversationMessageInfo.MSG_TYPE_TEXT);
                info.setExtra(timMessage.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(ConversationMessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                info.setMsgType(ConversationMessageInfo.MSG_TYPE_VIDEO);
                info.setExtra("[视频]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM: {
                V2TIMCustomElem customElem = timMessage.getCustomElem();
                info.setMsgType(ConversationMessageInfo.MSG_TYPE_CUSTOM);
                info.setCustomElemData(customElem.getData());
                info.setExtra(TextUtils.isEmpty(customElem.getDescription()) ? "[自定义消息]" : customElem.getDescription());
                break;
            }
            default:
                info.setMsgType(ConversationMessageInfo.MSG_TYPE_TEXT);
                info.setExtra("[不支持的消息类型]");
                break;
        }
        return info;
    }

    /** The text the list shows for the message; null for none. */
    public static String getConversationDisplayString(ConversationMessageInfo messageInfo) {
        if (messageInfo == null || messageInfo.getExtra() == null) {
            return null;
        }
        return messageInfo.getExtra().toString();
    }
}
