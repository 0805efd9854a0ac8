package com.brirelio.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A progress bar cut into sections. Each section ends at a level value (setLevelValues) with a
 * dot and a label below it (setLevels); the bar fills up to the current value (setCurrent), and
 * within a section in proportion to the values at its two ends.
 */
public class SectionProgressBar extends View {

    private String[] levels = new String[0];
    private int[] levelValues = new int[0];
    private int current;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float dotRadius;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = dp(4);
        dotRadius = dp(4);
        trackPaint.setColor(Color.parseColor("#FFEEEEEE"));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(barHeight);
        progressPaint.setColor(Color.parseColor("#FFFE773E"));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(barHeight);
        textPaint.setColor(Color.parseColor("#FF999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLevels(String[] levels) {
        this.levels = levels == null ? new String[0] : levels;
        requestLayout();
        invalidate();
    }

    public void setLevelValues(int[] levelValues) {
        this.levelValues = levelValues == null ? new int[0] : levelValues;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    /**
     * The filled share of the bar, 0 to 1.
     */
    private float progress() {
        int sections = levelValues.length;
        if (sections == 0) {
            return 0f;
        }
        int previous = 0;
        for (int i = 0; i < sections; i++) {
            int value = levelValues[i];
            if (current < value) {
                float inSection = value == previous ? 0f : (current - previous) / (float) (value - previous);
                return (i + Math.max(0f, inSection)) / sections;
            }
            previous = value;
        }
        return 1f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int wanted = (int) Math.ceil(dotRadius * 2 + dp(6) + (fm.descent - fm.ascent)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + dotRadius;
        float right = getWidth() - getPaddingRight() - dotRadius;
        float y = getPaddingTop() + dotRadius;
        canvas.drawLine(left, y, right, y, trackPaint);
        float end = left + (right - left) * progress();
        if (end > left) {
            canvas.drawLine(left, y, end, y, progressPaint);
        }
        int sections = levelValues.length;
        float textY = y + dotRadius + dp(6) - textPaint.getFontMetrics().ascent;
        for (int i = 0; i < sections; i++) {
            float x = left + (right - left) * (i + 1) / sections;
            canvas.drawCircle(x, y, dotRadius, current >= levelValues[i] ? progressPaint : trackPaint);
            if (i < levels.length && levels[i] != null) {
                float labelX = Math.min(Math.max(x, textPaint.measureText(levels[i]) / 2), getWidth() - textPaint.measureText(levels[i]) / 2);
                canvas.drawText(levels[i], labelX, textY, textPaint);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
