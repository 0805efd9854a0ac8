/*
 * Displays a single danmaku text item inside a container, in one of two modes. The `top` and
 * `bottom` modes are added in place; all other modes scroll across the screen by a linear
 * `Scroller`. `setDanmaku` must come before `show`, since `show` switches on `danmaku.mode`.
 * `show` adds the view, notifies show listeners and schedules `dismiss`. After `duration`
 * milliseconds, `dismiss` hides the view, notifies dismiss listeners and removes it from the
 * container. `reset` clears listeners and scroll so the view can be shown again.
 */
package com.brirelio.easydanmaku;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DanmakuView extends AppCompatTextView {

    public Scroller scroller;
    public Danmaku danmaku;
    /**
     * Created lazily by `getListenerInfo`, so the listener methods never see a null holder.
     */
    public ListenerInfo listenerInfo;
    /**
     * Milliseconds. It sets both the scroll length and the delay before dismissal.
     */
    public int duration;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private DanmakuView.ListenerInfo getListenerInfo() {
        if (this.listenerInfo == null) {
            this.listenerInfo = new DanmakuView.ListenerInfo();
        }

        return this.listenerInfo;
    }

    public void addDismissListener(DanmakuView.DismissListener listener) {
        DanmakuView.ListenerInfo li = this.getListenerInfo();
        if (li.dismissListeners == null) {
            // A copy-on-write list lets listeners be added or removed while `dismiss` is iterating
            // over them.
            li.dismissListeners = new CopyOnWriteArrayList<>();
        }

        // Duplicates are ignored, so each listener is called at most once per dismissal.
        if (!li.dismissListeners.contains(listener)) {
            li.dismissListeners.add(listener);
        }

    }

    public void removeShowListeners() {
        DanmakuView.ListenerInfo li = this.getListenerInfo();
        if (li.showListeners != null && li.showListeners.size() != 0) {
            li.showListeners.clear();
        }

    }

    @Override
    public void computeScroll() {
        // Called during drawing. Each step moves the content to the scroller's current offset and
        // requests another frame until the scroll finishes.
        if (this.scroller != null && this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }

    }

    public void removeDismissListeners() {
        DanmakuView.ListenerInfo li = this.getListenerInfo();
        if (li.dismissListeners != null && li.dismissListeners.size() != 0) {
            li.dismissListeners.clear();
        }

    }

    public int dpToPx(float dpValue) {
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 20 dp at density
        // 3 gives 60.5, which becomes 60.
        int px = (int)(dpValue * displayMetrics.density + 0.5F);
        return px;
    }

    public boolean hasShowListeners() {
        DanmakuView.ListenerInfo li = this.getListenerInfo();
        return li.showListeners != null && li.showListeners.size() != 0;
    }

    public boolean hasDismissListeners() {
        DanmakuView.ListenerInfo li = this.getListenerInfo();
        return li.dismissListeners != null && li.dismissListeners.size() != 0;
    }

    public Danmaku getDanmaku() {
        return this.danmaku;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getTextLength() {
        // Adds 20 dp of padding to the measured text width, so the scroll carries the text fully
        // off screen.
        int width = (int)this.getPaint().measureText(this.getText().toString());
        int padding = this.dpToPx(20);
        return width + padding;
    }

    /**
     * Restores visibility and scroll offsets changed by a previous `show` and `dismiss` cycle.
     */
    public void reset() {
        this.removeShowListeners();
        this.removeDismissListeners();
        this.setVisibility(VISIBLE);
        this.setScrollX(0);
        this.setScrollY(0);
    }

    public void show(ViewGroup containerView, int duration) {
        this.duration = duration;
        switch(this.danmaku.mode) {
            case top:
            case bottom:
                this.showCenter(containerView, duration);
                break;
            default:
                this.showScrolling(containerView, duration);
        }

        if (this.hasShowListeners()) {
            Iterator iterator = this.getListenerInfo().showListeners.iterator();

            while(iterator.hasNext()) {
                DanmakuView.ShowListener listener = (DanmakuView.ShowListener)iterator.next();
                listener.onShow(this);
            }
        }

        // The dismissal is scheduled for every mode, so centered items also disappear after
        // `duration`.
        this.postDelayed(() -> {
            this.dismiss(containerView);
        }, (long)duration);
    }

    private void dismiss(ViewGroup containerView) {
        this.setVisibility(GONE);
        if (this.hasDismissListeners()) {
            Iterator iterator = this.getListenerInfo().dismissListeners.iterator();

            while(iterator.hasNext()) {
                DanmakuView.DismissListener listener = (DanmakuView.DismissListener)iterator.next();
                listener.onDismiss(this);
            }
        }

        // Removal comes after the listeners run, so they still see the view attached to its
        // container.
        containerView.removeView(this);
    }

    /**
     * Only adds the view; `duration` is used here solely through the delayed dismissal in `show`.
     */
    public final void showCenter(ViewGroup containerView, int duration) {
        this.setGravity(17);
        containerView.addView(this);
    }

    public final void showScrolling(ViewGroup containerView, int duration) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int textLength = this.getTextLength();
        // A negative scroll offset moves the content right by a full screen width, so the text
        // starts just past the right edge.
        int startX = -screenWidth;
        this.scrollTo(startX, 0);
        containerView.addView(this);
        // Scrolls from `-screenWidth` to `textLength`. For example, a 1080 px screen and a 200 px
        // text length give a 1280 px linear travel over `duration`.
        this.startScroll(textLength, 0, duration);
    }

    public void startScroll(int dx, int dy, int duration) {
        if (this.scroller == null) {
            this.scroller = new Scroller(this.getContext(), new LinearInterpolator());
            // Registers the scroller with the `TextView`, and `computeScroll` drives it frame by
            // frame.
            this.setScroller(this.scroller);
        }

        int sx = this.getScrollX();
        int sy = this.getScrollY();
        // The deltas are relative to the current scroll, so `dx` and `dy` act as absolute end
        // positions.
        this.scroller.startScroll(sx, sy, dx - sx, dy - sy, duration);
    }

    public void setDanmaku(Danmaku danmaku) {
        this.danmaku = danmaku;
        // Spannable text is set with the spannable buffer type so that its spans stay editable on
        // the view's text.
        if (danmaku.text instanceof Spannable) {
            this.setText(danmaku.text, TextView.BufferType.SPANNABLE);
        } else {
            this.setText(danmaku.text);
        }

        switch(danmaku.mode) {
            case top:
            case bottom:
                this.setGravity(17);
                break;
            default:
                this.setGravity(8388627);
        }

    }

    public static class ListenerInfo {
        public ArrayList<DanmakuView.ShowListener> showListeners;
        public List<DanmakuView.DismissListener> dismissListeners;

        public ListenerInfo() {
        }
    }

    public interface DismissListener {
        void onDismiss(DanmakuView view);
    }

    public interface ShowListener {
        void onShow(DanmakuView view);
    }
}
