// Stand-in for the hjq TitleBar library (not served): clicks on the parts of a TitleBar. The app
// keeps its own copy of this interface (app.core.TitleBarListener); this one is that interface with
// nothing to do by default.
package com.hjq.bar;

import android.view.View;

import app.core.TitleBarListener;

public interface OnTitleBarListener extends TitleBarListener {
    @Override
    default void onLeftClick(View view) {
    }

    @Override
    default void onTitleClick(View view) {
    }

    @Override
    default void onRightClick(View view) {
    }
}
