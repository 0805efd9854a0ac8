/*
 * Reads a chat message by list position and reports that item's change.
 */
package app.core;

import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

public interface MessageItemProvider {

    void notifyItemChanged(int position);

    MessageInfo getItem(int position);

}
