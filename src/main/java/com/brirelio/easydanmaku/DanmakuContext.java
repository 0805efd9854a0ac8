/*
 * Holds the container weakly, the shared Config, a first-in-first-out queue of waiting items and a
 * count of shown ones. add drops an item when there is no container or the cap is reached, and
 * otherwise tries show. show asks the positioner, made on first use, for a lane, places the view
 * and starts its timer. Each dismissal lowers the count and retries the head of the queue. attach
 * must come before add, or every item is dropped.
 */
package com.brirelio.easydanmaku;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.DanmakuViewFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Plays danmaku in a container: each added item becomes a DanmakuView placed in a free lane (see
 * DanmakuPositioner) and removed when its time is up. Items that find no free lane wait and are
 * shown as lanes free up; at most maxCount items are held (shown or waiting), more are dropped.
 */
public class DanmakuContext {

    /**
     * Starts empty, so add before attach drops its items.
     */
    public WeakReference<ViewGroup> containerRef = new WeakReference<>(null);
    private final Config config = new Config();
    private final Deque<Danmaku> waiting = new ArrayDeque<>();
    private DanmakuPositioner positioner;
    private int maxCount;
    private int showing;

    public void attach(Activity activity, FrameLayout container) {
        containerRef = new WeakReference<>(container);
        // Only an unset size gets the default: 14sp converted to pixels for the activity's
        // display.
        if (config.textSize <= 0) {
            config.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    activity.getResources().getDisplayMetrics());
        }
    }

    public Config getConfig() {
        return config;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Between the configured minimum and maximum: longer texts stay longer. */
    public int getDuration(Danmaku danmaku) {
        int length = danmaku == null || danmaku.text == null ? 0 : danmaku.text.length();
        int span = Math.max(0, config.maxDuration - config.minDuration);
        // Worked: min 5000, max 10000, 12 characters gives 5000 + 5000*12/30 = 7000. Thirty
        // characters or more give 10000, and a null text gives 5000. A maximum below the minimum
        // gives the minimum.
        return config.minDuration + span * Math.min(length, 30) / 30;
    }

    public void add(Danmaku danmaku) {
        ViewGroup container = containerRef.get();
        if (container == null || danmaku == null) {
            return;
        }
        // A maxCount of 0 (the default) or below means no cap. Otherwise, with cap 20, 15 shown
        // and 5 waiting, the new item is dropped.
        if (maxCount > 0 && showing + waiting.size() >= maxCount) {
            return;
        }
        // config.textSize only grows, up to the largest pixel size of any added item.
        if (danmaku.textSize > config.textSize) {
            config.textSize = danmaku.textSize;
        }
        if (!show(container, danmaku)) {
            waiting.add(danmaku);
        }
    }

    private boolean show(ViewGroup container, Danmaku danmaku) {
        if (positioner == null) {
            positioner = new DanmakuPositioner(this);
        }
        DanmakuView view = DanmakuViewFactory.createView(container.getContext(), container);
        view.setDanmaku(danmaku);
        if (!TextUtils.isEmpty(danmaku.color)) {
            view.setTextColor(Color.parseColor(danmaku.color));
        }
        if (danmaku.textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, danmaku.textSize);
        }
        // A negative top means no lane is free: the view is not added, and add queues the item.
        int top = positioner.allocateLane(view);
        if (top < 0) {
            return false;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // top / laneHeight is the lane index, and each lane above adds lineSpacing. For lane
        // height 40, top 80 and spacing 6: 80 + 6*2 = 92. max(1, …) avoids dividing by zero.
        params.topMargin = top + config.lineSpacing * (top / Math.max(1, positioner.getLaneHeight()));
        view.setLayoutParams(params);
        showing++;
        view.addDismissListener(v -> onDismissed());
        view.show(container, getDuration(danmaku));
        return true;
    }

    private void onDismissed() {
        showing--;
        ViewGroup container = containerRef.get();
        // Only the head is tried, once per dismissal. It leaves the queue only once shown, so
        // order holds and an item still without a lane waits for the next dismissal.
        if (container != null && !waiting.isEmpty() && show(container, waiting.peekFirst())) {
            waiting.pollFirst();
        }
    }

    /** Lanes and timing: lineCount lanes (0 = as many as fit), lineSpacing px between lanes. */
    public static class Config {
        private int lineCount;
        private int lineSpacing;
        private int minDuration = 5000;
        private int maxDuration = 10000;
        private float textSize;

        public void setLineCount(int lineCount) {
            this.lineCount = lineCount;
        }

        public int getMaxLines() {
            return lineCount;
        }

        public void setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public float getTextSize() {
            return textSize;
        }
    }
}
