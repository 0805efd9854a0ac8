// Stand-in for TUIKit (Tencent IM UI kit, not served): the avatar of a conversation (its icon urls, rounded).
package com.tencent.qcloud.tuikit.tuiconversation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuicore.component.gatherimage.UserIconView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public class ConversationIconView extends FrameLayout {
    private final UserIconView iconView;

    public ConversationIconView(Context context) {
        this(context, null);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new UserIconView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setConversation(ConversationInfo conversation) {
        iconView.setIconUrls(conversation != null ? conversation.getIconUrlList() : null);
    }

    public void setRadius(int radius) {
        iconView.setRadius(radius);
    }
}
