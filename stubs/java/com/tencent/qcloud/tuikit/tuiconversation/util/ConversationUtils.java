// Stand-in for TUIKit (Tencent IM UI kit, not served): turns IM SDK conversations into the list's ConversationInfo.
package com.tencent.qcloud.tuikit.tuiconversation.util;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationMessageInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.DraftInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationUtils {

    /** Null for a null conversation. */
    public static ConversationInfo convertV2TIMConversation(V2TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        info.setConversation(conversation);
        info.setConversationId(conversation.getConversationID());
        info.setGroup(conversation.getType() == V2TIMConversation.V2TIM_GROUP);
        info.setId(conversation.getUserID());
        info.setTitle(conversation.getShowName());
        List<Object> iconUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(conversation.getFaceUrl())) {
            iconUrls.add(conversation.getFaceUrl());
        }
        info.setIconUrlList(iconUrls);
        info.setUnRead(conversation.getUnreadCount());
        ConversationMessageInfo lastMessage = ConversationMessageInfoUtil.convertTIMMessage2MessageInfo(conversation.getLastMessage());
        info.setLastMessage(lastMessage);
        long time = lastMessage != null ? lastMessage.getMsgTime() : 0;
        if (!TextUtils.isEmpty(conversation.getDraftText())) {
            DraftInfo draft = new DraftInfo();
            draft.setDraftText(conversation.getDraftText());
            draft.setDraftTime(conversation.getDraftTimestamp());
            info.setDraft(draft);
            time = Math.max(time, conversation.getDraftTimestamp());
        }
        // In this stub the pinned, do-not-disturb and @-mention fields stay at their defaults.
        // TUIKit fills them from the conversation's pinned flag, its receive option and its group
        // @ list.
        info.setLastMessageTime(time);
        return info;
    }
}
