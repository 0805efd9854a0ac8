// Stand-in for the hjq TitleBar library (not served): white bar with dark texts.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class LightBarStyle extends CommonBarStyle {
    @Override
    public Drawable getTitleBarBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    protected int getTitleColor() {
        return 0xFF222222;
    }

    @Override
    protected int getSideColor() {
        return 0xFF666666;
    }

    @Override
    protected int getLineColor() {
        return 0xFFECECEC;
    }
}
