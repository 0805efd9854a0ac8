// Stand-in for TUIKit (Tencent IM UI kit, not served): the notice bar above a chat, a plain layout.
package com.tencent.qcloud.tuicore.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoticeLayout extends LinearLayout {

    public NoticeLayout(Context context) {
        super(context);
    }

    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
