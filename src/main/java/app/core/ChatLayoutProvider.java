package app.core;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

/**
 * The chat screen body the input bar belongs to: it knows which chat is shown.
 */
public interface ChatLayoutProvider {
    ChatInfo getChatInfo();
}
