// Stand-in for the XPopup library (not served): holds the image viewer's pager and lets the user
// drag the (unzoomed) image up or down; a long enough drag asks the listener to close the viewer.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.OnDragChangeListener;
import com.lxj.xpopup.photoview.PhotoView;

public class PhotoViewContainer extends FrameLayout {
    /** Set while an open / close animation runs: no dragging then. */
    public boolean isReleasing;
    private OnDragChangeListener dragChangeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float offset;
    private boolean dragging;

    public PhotoViewContainer(Context context) {
        this(context, null);
    }

    public PhotoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragChangeListener(OnDragChangeListener listener) {
        dragChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!isReleasing && ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop
                        && Math.abs(dy) > Math.abs(dx) && !zoomed(this)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        View target = getChildCount() > 0 ? getChildAt(0) : null;
        int maxOffset = Math.max(1, getHeight() / 3);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = ev.getY() - downY;
                float fraction = Math.min(1f, Math.abs(offset) / maxOffset);
                float scale = 1f - fraction * 0.2f;
                if (target != null) {
                    target.setTranslationY(offset);
                    target.setScaleX(scale);
                    target.setScaleY(scale);
                }
                if (dragChangeListener != null) {
                    dragChangeListener.onDragChange((int) offset, scale, fraction);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(offset) > maxOffset / 2f && dragChangeListener != null) {
                    dragChangeListener.onRelease();
                } else {
                    if (target != null) {
                        target.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                    if (dragChangeListener != null) {
                        dragChangeListener.onDragChange(0, 1f, 0f);
                    }
                }
                offset = 0f;
                break;
            default:
                break;
        }
        return true;
    }

    private static boolean zoomed(View view) {
        if (view instanceof PhotoView) {
            return ((PhotoView) view).getScale() > 1.01f;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (zoomed(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
