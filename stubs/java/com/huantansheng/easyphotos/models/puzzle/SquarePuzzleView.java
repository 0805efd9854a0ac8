// Stand-in for the EasyPhotos library (not served): a square preview of a puzzle layout that draws its lines
// (and optionally its outer border).
package com.huantansheng.easyphotos.models.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SquarePuzzleView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PuzzleLayout puzzleLayout;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private boolean touchEnable = true;

    public SquarePuzzleView(Context context) {
        this(context, null);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        puzzleLayout = layout;
        invalidate();
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (side == 0) side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnable && super.onTouchEvent(event);
    }

    /**
     * Only the border and the inner lines are drawn here; the library's puzzle view also draws a
     * photo inside each piece of the layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = linePaint.getStrokeWidth() / 2;
        float w = getWidth() - 2 * inset;
        float h = getHeight() - 2 * inset;
        if (needDrawOuterLine) {
            canvas.drawRect(inset, inset, inset + w, inset + h, linePaint);
        }
        if (needDrawLine && puzzleLayout != null) {
            for (float[] line : puzzleLayout.getLines()) {
                canvas.drawLine(inset + line[0] * w, inset + line[1] * h, inset + line[2] * w, inset + line[3] * h,
                        linePaint);
            }
        }
    }
}
