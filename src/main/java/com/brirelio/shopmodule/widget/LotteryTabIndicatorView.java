/*
 * Draws the tab indicator as a rounded rectangle with a gradient fill that fades from a fully
 * opaque colour to a fully transparent one. The view owns its TabIndicator and hands it out
 * through IndicatorHost. The constructor reads sizes and the corner radius from the
 * IndicatorLineView attributes, and onLayout caches the view height. onDraw builds a fresh shader
 * from the indicator's current start X and width, then draws the rectangle 12dp above the bottom
 * edge.
 */
package com.brirelio.shopmodule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.DensityUtil;
import app.core.DensityUtils;
import app.core.IndicatorHost;
import app.core.TabIndicator;

import com.brirelio.shopmodule.R;

/**
 * 抽奖的导航指示器，绘制渐变圆角矩形
 */
public class LotteryTabIndicatorView extends View implements IndicatorHost {


    public int radius_indicator;

    public int height;

    public TabIndicator indicator = new TabIndicator(this);

    public int bottomOffset = DensityUtils.dpToPx(12.0F);

    public LotteryTabIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each attribute falls back to a default: 30dp for selected and max width, 3dp for height
        // and 2dp for the radius. The typed array is recycled once all of them are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorLineView);
        indicator.setSelectedWidth(typedArray.getDimensionPixelSize(R.styleable.IndicatorLineView_cy_width_indicator_selected, DensityUtil.dpToPx(context, 30.0F)));
        indicator.setMaxWidth(typedArray.getDimensionPixelSize(R.styleable.IndicatorLineView_cy_width_indicator_max, DensityUtil.dpToPx(context, 30.0F)));
        indicator.setHeight(typedArray.getDimensionPixelSize(R.styleable.IndicatorLineView_cy_height_indicator, DensityUtil.dpToPx(context, 3.0F)));
        setRadiusIndicator(typedArray.getDimensionPixelSize(R.styleable.IndicatorLineView_cy_radius_indicator, DensityUtil.dpToPx(context, 2.0F)));
        // The width starts at 0, so the rectangle has no width until the indicator's width is set.
        indicator.setWidth(0);
        typedArray.recycle();
    }

    /**
     * Returns this so calls can be chained. The one radius serves as both the x and y corner
     * radius.
     */
    public IndicatorHost setRadiusIndicator(int radiusIndicator) {
        this.radius_indicator = radiusIndicator;
        return this;
    }

    @Override
    public TabIndicator getIndicator() {
        return indicator;
    }

    public int getRadius_indicator() {
        return radius_indicator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient runs from the rectangle's top-left corner to its bottom-right. It is
        // rebuilt on every draw because start X and width change as the indicator moves. CLAMP
        // extends the end colours beyond that span.
        Shader shader = new LinearGradient(
                indicator.getStartX(), height - indicator.getHeight() - bottomOffset,
                indicator.getStartX() + indicator.getWidth(), height - bottomOffset,
                Color.parseColor("#FFFE773E"), Color.parseColor("#00FE2931"), Shader.TileMode.CLAMP);
        indicator.getPaint().setShader(shader);
        // Example: view height 150, indicator height 9 and bottomOffset 36 give a rectangle from y
        // 105 to 114. Before onLayout runs, height is 0 and the rectangle lies above the view.
        canvas.drawRoundRect(indicator.getStartX(), height - indicator.getHeight() - bottomOffset, indicator.getStartX() + indicator.getWidth(),
                height - bottomOffset, radius_indicator, radius_indicator, indicator.getPaint());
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
