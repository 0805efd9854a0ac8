package app.core;

import android.graphics.Paint;
import android.view.View;

/**
 * The indicator under the selected tab of a tab indicator view: its size, where it starts and the
 * paint it is drawn with. The tab layout moves it with setStartX and setWidth while scrolling;
 * every change redraws the host view.
 */
public class TabIndicator {
    private final IndicatorHost host;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startX;
    private int width;
    private int height;
    private int selectedWidth;
    private int maxWidth;

    public TabIndicator(IndicatorHost host) {
        this.host = host;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
        invalidate();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        invalidate();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        invalidate();
    }

    public void setSelectedWidth(int selectedWidth) {
        this.selectedWidth = selectedWidth;
        invalidate();
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        invalidate();
    }

    private void invalidate() {
        View view = host.getView();
        if (view != null) {
            view.invalidate();
        }
    }
}
