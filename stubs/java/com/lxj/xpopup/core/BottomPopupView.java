// Stand-in for the XPopup library (not served): popup whose content sits at the bottom of the
// screen, full width, sliding up when it shows.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public int getMaxWidth() {
        int max = info().maxWidth;
        return max > 0 ? max : screenWidth();
    }

    @Override
    public int getMaxHeight() {
        int max = info().maxHeight;
        return max > 0 ? max : screenHeight();
    }

    @Override
    protected void doShowAnimation() {
        if (!Boolean.TRUE.equals(info().animationEnabled)) {
            return;
        }
        contentFrame.setTranslationY(screenHeight());
        contentFrame.animate().translationY(0f).setDuration(getAnimationDuration()).start();
    }
}
