// Stand-in for the XPopup library (not served): popup whose content sits in the middle of the
// screen, at most 72% of the screen wide unless a maximum width is given.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getMaxWidth() {
        int max = info().maxWidth;
        return max > 0 ? max : (int) (screenWidth() * 0.72f);
    }
}
