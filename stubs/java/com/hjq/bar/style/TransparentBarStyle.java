// Stand-in for the hjq TitleBar library (not served): see-through bar with white texts and no
// visible divider, for bars laid over an image.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class TransparentBarStyle extends CommonBarStyle {
    @Override
    public Drawable getTitleBarBackground(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected int getTitleColor() {
        return Color.WHITE;
    }

    @Override
    protected int getSideColor() {
        return Color.WHITE;
    }

    @Override
    protected int getLineColor() {
        return Color.TRANSPARENT;
    }
}
