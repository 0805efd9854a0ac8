/*
 * Notified of an action on a chat message, identified by a key, with a flag marking deletion.
 */
package app.core;

import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

public interface MessageActionListener {
    void onMessageAction(MessageInfo msgInfo,String messageActionKey,boolean isDelete);
}
