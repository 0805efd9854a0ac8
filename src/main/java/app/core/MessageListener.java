package app.core;

import com.tencent.qcloud.tuikit.tuichat.ui.interfaces.OnItemClickListener;

/**
 * Taps on a chat message row (the bubble, a long press, the avatar) under the name app code
 * uses (see the kit's OnItemClickListener).
 */
public interface MessageListener extends OnItemClickListener {
}
