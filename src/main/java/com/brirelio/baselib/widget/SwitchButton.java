/*
 * Draws a two-state switch entirely in onDraw and keeps its state in one boolean. A click listener
 * set in the constructor flips the state through setChecked, which is also the path for changes
 * made in code. setChecked redraws and notifies the listener only when the value really changes.
 * The colour setters store four colours and redraw, and the state at draw time picks which pair is
 * used.
 */
package com.brirelio.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round thumb that sits right when on. A tap toggles it
 * (when enabled) and tells the listener.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private int checkedColor = Color.parseColor("#FF5B7E");
    private int checkedBorderColor = checkedColor;
    private int uncheckedColor = Color.parseColor("#E5E5E5");
    private int uncheckedBorderColor = uncheckedColor;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // This takes the view's only click listener slot, so a later setOnClickListener call
        // replaces the toggle and taps stop changing the state.
        setOnClickListener(v -> setChecked(!checked));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        // Setting the current value returns at once, so the listener never hears a repeat and code
        // may call this freely.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isOn() {
        return checked;
    }

    public boolean isOpened() {
        return checked;
    }

    /**
     * Track and border colours when on, then when off.
     */
    public void setColors(int checkedColor, int checkedBorderColor, int uncheckedColor, int uncheckedBorderColor) {
        this.checkedColor = checkedColor;
        this.checkedBorderColor = checkedBorderColor;
        this.uncheckedColor = uncheckedColor;
        this.uncheckedBorderColor = uncheckedBorderColor;
        invalidate();
    }

    public void setColor(int checkedColor, int checkedBorderColor, int uncheckedColor, int uncheckedBorderColor) {
        setColors(checkedColor, checkedBorderColor, uncheckedColor, uncheckedBorderColor);
    }

    public void e(int checkedColor, int checkedBorderColor, int uncheckedColor, int uncheckedBorderColor) {
        setColors(checkedColor, checkedBorderColor, uncheckedColor, uncheckedBorderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Worked example for a view 56 px wide and 28 px tall: border is max(1, 2) = 2 and radius
        // is 14. The border colour fills the whole pill, and the rect inset to 2..54 by 2..26 is
        // filled with corner radius 12. The thumb has radius 10 and is centred at y 14, at x 42
        // when checked or x 14 when not. The 1 px floor keeps a visible border on very short
        // views.
        float border = Math.max(1f, h / 14f);
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? checkedBorderColor : uncheckedBorderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.inset(border, border);
        paint.setColor(checked ? checkedColor : uncheckedColor);
        canvas.drawRoundRect(rect, radius - border, radius - border, paint);
        paint.setColor(isEnabled() ? Color.WHITE : Color.LTGRAY);
        float thumb = radius - border;
        float cx = checked ? w - border - thumb : border + thumb;
        canvas.drawCircle(cx, radius, thumb - border, paint);
    }
}
