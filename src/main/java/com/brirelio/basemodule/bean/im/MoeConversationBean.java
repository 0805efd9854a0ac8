/*
 * Wraps a chat SDK conversation so that it can appear in a list. Every instance reports item type
 * 1.
 */
package com.brirelio.basemodule.bean.im;

import app.core.ListItemData;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.io.Serializable;

public class MoeConversationBean implements Serializable, ListItemData {

    public ConversationInfo conversation;

    @Override
    public int getItemType() {
        return 1;
    }

    public ConversationInfo getConversation() {
        return conversation;
    }

    public void setConversation(ConversationInfo conversation) {
        this.conversation = conversation;
    }
}
