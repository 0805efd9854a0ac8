// Stand-in for the XPopup library (not served): popup whose content fills the screen, sliding up
// when it shows.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void doShowAnimation() {
        if (!Boolean.TRUE.equals(info().animationEnabled)) {
            return;
        }
        contentFrame.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        contentFrame.animate().translationY(0f).setDuration(getAnimationDuration()).start();
    }
}
