package com.brirelio.easydanmaku;

/**
 * One flying comment: its text, colour ("#RRGGBB"), text size in px (0 keeps the view's own) and
 * how it moves (scrolling from right to left, or held centred in a top / bottom lane).
 */
public class Danmaku {

    public enum Mode {
        scroll, top, bottom
    }

    public CharSequence text;
    public String color;
    public int textSize;
    public Mode mode = Mode.scroll;
}
