// Stand-in for the hjq TitleBar library (not served): what a TitleBar style supplies.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public interface ITitleBarStyle {
    Drawable getTitleBarBackground(Context context);

    TextView createLeftView(Context context);

    TextView createTitleView(Context context);

    TextView createRightView(Context context);

    /** The divider along the bottom of the bar. */
    View createLineView(Context context);

    /** Icon of the left (back) view. */
    Drawable getBackButtonDrawable(Context context);
}
