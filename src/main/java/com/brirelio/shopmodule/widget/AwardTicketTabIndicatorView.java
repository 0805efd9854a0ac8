/*
 * Draws a fixed bitmap as the tab indicator on top of IndicatorNullView. The constructor gives
 * every width the TabIndicator tracks the same 50dp and gives its height 15dp. onLayout caches the
 * view height. onDraw places the bitmap at the indicator's current start X, with its top one
 * indicator height above the bottom edge.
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
 * 备注：奖券导航指示器，在指示器位置绘制图片
 */
public class AwardTicketTabIndicatorView extends IndicatorNullView {


    public int indicatorWidth = DensityUtils.dpToPx(50.0F);

    public int indicatorHeight = DensityUtils.dpToPx(15.0F);

    public int height;
    public Paint paint;
    public Bitmap indicatorBitmap;



    public AwardTicketTabIndicatorView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        // Width, selected width and max width get one value, so the indicator has no range to grow
        // or shrink in.
        getIndicator().setWidth(indicatorWidth);
        getIndicator().setHeight(indicatorHeight);
        getIndicator().setSelectedWidth(indicatorWidth);
        getIndicator().setMaxWidth(indicatorWidth);
        indicatorBitmap = BitmapUtils.getBitmap(R.drawable.shop_ic_ticket_tab_indicator);
        paint = new Paint();
    }


    @Override
    public TabIndicator getIndicator() {
        return super.getIndicator();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // drawBitmap with only a left and top draws the bitmap at its own pixel size, not at the
        // indicator size. Example: height 120 px and indicator height 45 px put the top at 75.
        // Before onLayout runs, height is 0 and the top is negative.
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
