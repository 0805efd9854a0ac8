// Stand-in for TUIKit (Tencent IM UI kit, not served): the tips bar above a chat, a plain layout.
package com.tencent.qcloud.tuicore.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomTipsLayout extends LinearLayout {

    public CustomTipsLayout(Context context) {
        super(context);
    }

    public CustomTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
