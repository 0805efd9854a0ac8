// Stand-in for the zhpan indicator library (part of BannerViewPager, not served): what a page indicator drawer
// reads to size itself: style, orientation, the radius of normal and selected dots, the gaps and the page
// count (the names are the ones the app's drawer copy calls them by), with the library's defaults.
package com.zhpan.indicator.option;

import android.content.res.Resources;

public class IndicatorOptions {

    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int style;
    private final int orientation;
    private final float normalRadius;
    private final float selectedRadius;
    private final float spaceBetween;
    private final float itemGap;
    private final int count;

    public IndicatorOptions(int style, int orientation, float normalRadius, float selectedRadius, float itemGap, int count) {
        this.style = style;
        this.orientation = orientation;
        this.normalRadius = normalRadius;
        this.selectedRadius = selectedRadius;
        this.spaceBetween = Math.max(normalRadius, selectedRadius) * 2;
        this.itemGap = itemGap;
        this.count = count;
    }

    /** 8 dp dots 8 dp apart, horizontal circles, no pages yet. */
    public IndicatorOptions() {
        this(0, 0, 4 * DP, 4 * DP, 8 * DP, 0);
    }

    public int getStyle() {
        return style;
    }

    public int getOrientation() {
        return orientation;
    }

    public float getNormalRadius() {
        return normalRadius;
    }

    public float getSelectedRadius() {
        return selectedRadius;
    }

    /** The extent of the dots across the indicator (the larger diameter). */
    public float getSpaceBetween() {
        return spaceBetween;
    }

    public float getItemGap() {
        return itemGap;
    }

    public int getCount() {
        return count;
    }
}
