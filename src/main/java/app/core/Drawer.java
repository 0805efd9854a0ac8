package app.core;

/**
 * Draws a page indicator: measure gives the size it needs for the available width and height.
 */
public interface Drawer {

    IndicatorDrawer.Span measure(int width, int height);
}
