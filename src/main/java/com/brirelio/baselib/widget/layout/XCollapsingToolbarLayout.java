/*
 * Passes every scrim change on to the collapsing toolbar first. It then reports the change to the
 * listener only when the shown state differs from the last one seen.
 */
package com.brirelio.baselib.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A CollapsingToolbarLayout that tells a listener each time its scrims are shown (collapsed) or
 * hidden (expanded).
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    /** Told the scrim state on each change; implement either method. */
    public interface OnScrimsListener {

        /**
         * Both methods have defaults and this one forwards to onScrimsChanged, so an implementer
         * may override either one; overriding neither makes the listener do nothing.
         */
        default void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
            onScrimsChanged(layout, shown);
        }

        default void onScrimsChanged(XCollapsingToolbarLayout layout, boolean shown) {
        }
    }

    @Nullable
    private OnScrimsListener listener;
    private boolean scrimsShown;

    public XCollapsingToolbarLayout(@NonNull Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // scrimsShown starts false, so an initial call with false reports nothing and the first
        // report comes when the scrims are first shown. Repeated calls with the same value stop
        // here.
        if (scrimsShown == shown) {
            return;
        }
        scrimsShown = shown;
        if (listener != null) {
            listener.onScrimsStateChange(this, shown);
        }
    }

    public void setOnScrimsListener(@Nullable OnScrimsListener listener) {
        this.listener = listener;
    }
}
