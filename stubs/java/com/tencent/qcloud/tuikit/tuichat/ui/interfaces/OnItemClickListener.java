// Stand-in for TUIKit (Tencent IM UI kit, not served): clicks on a message of the message list.
package com.tencent.qcloud.tuikit.tuichat.ui.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

public interface OnItemClickListener {

    default void onMessageClick(View view, int position, MessageInfo messageInfo) {
    }

    default void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
    }

    default void onUserIconClick(View view, int position, MessageInfo messageInfo) {
    }
}
