// Stand-in for the iielse ImageViewer library (not served): the viewer's video view. Dragged up or down it
// follows the finger; let go past a fifth of its height it is released (the viewer closes), else it slides back.
// The short names are the ones app/core calls: o(listener) adds a drag listener, whose a = dragged (fraction
// 0..1), b = released, c = restored.
package com.github.iielse.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class ExoVideoView2 extends ExoVideoView {

    public interface a {
        void a(ExoVideoView2 view, float fraction);

        void b(ExoVideoView2 view);

        void c(ExoVideoView2 view, float fraction);
    }

    private static final float RELEASE_FRACTION = 0.2f;

    private final List<a> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private float fraction;

    public ExoVideoView2(Context context) {
        this(context, null);
    }

    public ExoVideoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void o(a listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    setTranslationY(dy);
                    fraction = getHeight() == 0 ? 0f : Math.min(1f, Math.abs(dy) / getHeight());
                    for (a listener : new ArrayList<>(listeners)) listener.a(this, fraction);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (fraction > RELEASE_FRACTION && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        for (a listener : new ArrayList<>(listeners)) listener.b(this);
                    } else {
                        final float from = fraction;
                        animate().translationY(0f).setDuration(200).withEndAction(() -> {
                            for (a listener : new ArrayList<>(listeners)) listener.c(this, from);
                        }).start();
                    }
                    fraction = 0f;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
