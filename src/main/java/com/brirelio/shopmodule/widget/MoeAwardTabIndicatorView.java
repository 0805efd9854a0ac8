/*
 * Draws a fixed bitmap as the tab indicator on IndicatorNullView, with the tracked indicator held
 * to a 15dp square. The constructor sets every width the indicator tracks, and its height, to that
 * one size. onLayout caches the view height. onDraw puts the bitmap at the indicator's start X,
 * with its top one indicator height above the bottom edge.
 */
package com.brirelio.shopmodule.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.BitmapUtils;
import app.core.DensityUtils;
import com.cy.tablayoutniubility.TabIndicator;

import com.brirelio.shopmodule.R;
import com.cy.tablayoutniubility.IndicatorNullView;

/**
 * 备注：导航指示器，在指示器位置绘制图片
 */
public class MoeAwardTabIndicatorView extends IndicatorNullView {


    public int indicatorWidth = DensityUtils.dpToPx(15.0F);

    public int height;
    public Paint paint;
    public Bitmap indicatorBitmap;



    public MoeAwardTabIndicatorView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        // Using the width for the height as well makes the indicator square, and the equal widths
        // give it no room to resize.
        getIndicator().setWidth(indicatorWidth);
        getIndicator().setHeight(indicatorWidth);
        getIndicator().setSelectedWidth(indicatorWidth);
        getIndicator().setMaxWidth(indicatorWidth);
        indicatorBitmap = BitmapUtils.getBitmap(R.drawable.shop_moe_award_tab_ind);
        paint = new Paint();
    }


    @Override
    public TabIndicator getIndicator() {
        return super.getIndicator();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is drawn at its own pixel size. Example: height 90 px and indicator height 45
        // px put its top at 45. Before onLayout runs, height is 0 and the top is negative.
        canvas.drawBitmap(indicatorBitmap, getIndicator().getStartX(), (height - getIndicator().getHeight()),paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getHeight();
    }

    @Override
    public <T extends View> T getView() {
        return (T) this;
    }
}
