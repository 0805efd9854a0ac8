/*
 * Places danmaku views on screen by returning a vertical offset for each view, or -1 when no lane
 * fits. Top and bottom items claim fixed lanes from boolean arrays and free them again through a
 * dismiss listener. Scrolling items reuse a lane once the previous item in it has moved far
 * enough, judged from its speed and scroll position. All sizes come from the container in the
 * shared context, falling back to 1920 by 1080 when the container is gone or not yet measured.
 */
package com.brirelio.easydanmaku;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DanmakuPositioner {

    public DanmakuContext config;
    /**
     * One entry per scroll lane, with the index equal to the lane, holding the view most recently
     * placed in that lane; entries are replaced but never removed.
     */
    public List<DanmakuView> scrollingViews = new ArrayList<>(); // 当前滚动中的弹幕
    public boolean[] topLaneOccupied;
    public boolean[] scrollLaneOccupied;

    /**
     * Array sizes are fixed here: with maxLines 0 and text size 40, the lane height is 54 and 1080
     * / 54 = 20 lanes, using the fallback height if the container is unmeasured; Math.max avoids
     * division by zero for a tiny text size.
     */
    public DanmakuPositioner(DanmakuContext config) {
        this.config = config;
        int lanes = config.getConfig().getMaxLines();
        if (lanes == 0) {
            // 不限制行数时，按容器可容纳的行数分配
            lanes = getViewportHeight() / Math.max(1, getLaneHeight());
        }
        topLaneOccupied = new boolean[lanes];
        scrollLaneOccupied = new boolean[lanes];
    }

    private void releaseTopLane(int laneIndex, DanmakuView view) {
        topLaneOccupied[laneIndex] = false;
    }
    private void releaseScrollLane(int laneIndex, DanmakuView view) {
        scrollLaneOccupied[laneIndex] = false;
    }

    /**
     * Whole travel distance over the item's duration, e.g. (200 + 1920) / 8000 = 0.265 per
     * duration unit.
     */
    public final float getSpeed(DanmakuView view) {
        float visibleDistance = view.getTextLength() + getViewportWidth();
        return visibleDistance / config.getDuration(view.getDanmaku());
    }

    /**
     * Time for the item to travel one viewport width at its own speed: 1920 / 0.265 ≈ 7245.
     */
    public final int getCrossDuration(DanmakuView view) {
        float speed = getSpeed(view);
        return (int)(getViewportWidth() / speed);
    }

    /**
     * Text length minus the scroll offset, divided by the speed; null counts as 0.
     */
    public final int getRemainingTime(DanmakuView view) {
        if (view == null) return 0;
        float speed = getSpeed(view);
        int traveled = view.getScrollX();
        int remaining = view.getTextLength() - traveled;
        return (int)(remaining / speed);
    }
    /**
     * Bottom lanes are tracked in scrollLaneOccupied and fill upward from the bottom edge: lane 0
     * with height 1080 and lane height 54 gives 1080 - 54 = 1026.
     */
    public final int allocateBottomLane(DanmakuView view) {
        for (int i = 0; i < scrollLaneOccupied.length; i++) {
            if (!scrollLaneOccupied[i]) {
                scrollLaneOccupied[i] = true;
                final int lane = i;
                view.addDismissListener(dismissed -> releaseScrollLane(lane, dismissed));
                // 底部弹幕从容器底部向上排列
                return getViewportHeight() - (i + 1) * getLaneHeight();
            }
        }
        return -1;
    }
    public final int getLaneHeight() {
        return (int) (config.getConfig().getTextSize() * 1.35f);
    }

    /**
     * Any mode other than the three handled gets -1, the same as a full screen.
     */
    public int allocateLane(DanmakuView view) {
        return switch (view.getDanmaku().mode) {
            case scroll -> allocateScrollLane(view);
            case top -> allocateTopLane(view);
            case bottom -> allocateBottomLane(view);
            default -> -1;
        };
    }

    public final int getViewportHeight() {
        ViewGroup container = config.containerRef.get();
        return (container != null && container.getHeight() != 0) ? container.getHeight() : 1080;
    }

    public final int getViewportWidth() {
        ViewGroup container = config.containerRef.get();
        return (container != null && container.getWidth() != 0) ? container.getWidth() : 1920;
    }
    /**
     * Lane i is reused when its last item clears within the new item's crossing time and has less
     * than one viewport width left, so the two do not overlap; the first match wins, replaces the
     * old view and yields i times lane height.
     */
    public final int allocateScrollLane(DanmakuView view) {
        if (scrollingViews.size() == 0) {
            scrollingViews.add(view);
            return 0;
        }

        for (int i = 0; i < scrollingViews.size(); i++) {
            DanmakuView current = scrollingViews.get(i);
            int currentRemaining = getRemainingTime(current);
            int newCrossDuration = getCrossDuration(view);
            boolean prevNotBlocking = canEnterScreen(current);
            if (currentRemaining <= newCrossDuration
                    && prevNotBlocking) {
                scrollingViews.set(i, view);
                return i * getLaneHeight();
            }
        }

        // With no reusable lane, a new lane is appended below the others unless maxLines caps the
        // count.
        int lane = scrollingViews.size();
        int maxLanes = config.getConfig().getMaxLines();
        // maxLanes 为 0 表示不限制行数
        if (maxLanes == 0 || lane < maxLanes) {
            scrollingViews.add(view);
            return lane * getLaneHeight();
        }
        return -1;
    }

    public final int allocateTopLane(DanmakuView view) {
        for (int i = 0; i < topLaneOccupied.length; i++) {
            if (!topLaneOccupied[i]) {
                topLaneOccupied[i] = true;
                final int lane = i;
                view.addDismissListener(dismissed -> releaseTopLane(lane, dismissed));
                return i * getLaneHeight();
            }
        }
        return -1;
    }

    /**
     * True when prev is null or its remaining distance is under the viewport width, e.g. text 200
     * at scroll 0 beside width 1920 gives true.
     */
    public final boolean canEnterScreen(DanmakuView prev) {
        if (prev == null) return true;
        int prevTraveled = prev.getScrollX();
        int prevRemainingDistance = prev.getTextLength() - prevTraveled;
        return prevRemainingDistance >= getViewportWidth() ? false : true;
    }
}
