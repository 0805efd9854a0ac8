package app.core;

/** How far the content view (by id) scrolls when a panel or the keyboard takes distance px of it. */
public interface ContentScrollMeasurer {
    int getScrollDistance(int distance);

    int getScrollViewId();
}
