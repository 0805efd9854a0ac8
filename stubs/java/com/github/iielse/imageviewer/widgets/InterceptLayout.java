// Stand-in for the iielse ImageViewer library (not served): the viewer's root; it swallows touches while the
// viewer animates in or out.
package com.github.iielse.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptLayout extends FrameLayout {
    private boolean intercepting;

    public InterceptLayout(Context context) {
        this(context, null);
    }

    public InterceptLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercepting(boolean intercepting) {
        this.intercepting = intercepting;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercepting || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return intercepting || super.onTouchEvent(event);
    }
}
