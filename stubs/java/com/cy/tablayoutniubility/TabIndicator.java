// Stand-in for the TabLayoutNiubility library (not served): the indicator's geometry (the library's Indicator,
// named TabIndicator as the app's indicator views call it). TabLayoutScroll moves it; the view that owns it
// draws it and is redrawn on every change.
package com.cy.tablayoutniubility;

import android.graphics.Paint;
import android.view.View;

import androidx.annotation.Nullable;

public class TabIndicator {
    @Nullable
    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startX;
    private int width;
    private int height;
    /** Width when a tab rests selected; 0 means as wide as the tab. */
    private int selectedWidth;
    /** Largest width while moving between two tabs; 0 means no stretch. */
    private int maxWidth;

    public TabIndicator(@Nullable View view) {
        this.view = view;
        paint.setStyle(Paint.Style.FILL);
    }

    public float getStartX() {
        return startX;
    }

    public TabIndicator setStartX(float startX) {
        this.startX = startX;
        invalidate();
        return this;
    }

    public int getWidth() {
        return width;
    }

    public TabIndicator setWidth(int width) {
        this.width = width;
        invalidate();
        return this;
    }

    public int getHeight() {
        return height;
    }

    public TabIndicator setHeight(int height) {
        this.height = height;
        invalidate();
        return this;
    }

    public int getSelectedWidth() {
        return selectedWidth;
    }

    public TabIndicator setSelectedWidth(int selectedWidth) {
        this.selectedWidth = selectedWidth;
        return this;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public TabIndicator setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Paint getPaint() {
        return paint;
    }

    private void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }
}
