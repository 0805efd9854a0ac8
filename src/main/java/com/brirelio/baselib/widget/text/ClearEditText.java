/*
 * Adds a clear button as the end compound drawable of the field. The drawable is chosen once in
 * the constructor and then only swapped in or out by setDrawableVisible, which shows it only when
 * asked and while showDrawable is true. The text watcher and onFocusChanged both ask for it on a
 * focused, non-empty field. onTouchEvent treats touches over the end drawable as button presses
 * and never passes them to the text field.
 */
package com.brirelio.baselib.widget.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An edit text with a clear button at its end. The button shows while the field has focus and
 * holds text; touching it clears the text, unless an intercept set with
 * setOnDrawableTouchIntercept takes the touch. The button is the end drawable given in the layout,
 * or the platform's clear icon.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private boolean showDrawable = true;
    private OnDrawableTouchIntercept drawableTouchIntercept;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the relative drawables is the end slot, in the order start, top, end, bottom.
        Drawable end = getCompoundDrawablesRelative()[2];
        clearDrawable = end != null ? end
                : ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawablesRelative draws a drawable with the bounds it already has. Empty
        // bounds are replaced by the intrinsic size, or the button would not appear.
        if (clearDrawable != null && clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setDrawableVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes while the field is unfocused, such as setText from code, leave the
                // button as it is.
                if (isFocused()) {
                    setDrawableVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * false keeps the clear button hidden for good.
     */
    public void setShowDrawable(boolean showDrawable) {
        this.showDrawable = showDrawable;
        if (!showDrawable) {
            setDrawableVisible(false);
        }
    }

    public void setDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = visible && showDrawable ? clearDrawable : null;
        // The drawables are replaced only when the end slot differs, which avoids repeated layout
        // requests on each keystroke.
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    public void setOnDrawableTouchIntercept(OnDrawableTouchIntercept intercept) {
        this.drawableTouchIntercept = intercept;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDrawableVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Every action inside the button area is consumed, so a press there neither moves the
        // cursor nor reaches the field. The text is cleared only on ACTION_UP.
        if (end != null && isOnEndDrawable(event, end)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (drawableTouchIntercept == null || !drawableTouchIntercept.onDrawableTouch()) {
                    setText("");
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnEndDrawable(MotionEvent event, Drawable end) {
        int width = end.getBounds().width();
        // In left-to-right layouts the area is the drawable's width inside the right padding. For
        // example, a 300 px field with 10 px right padding and a 48 px drawable reacts from x 242
        // onward; right-to-left mirrors this on the left side.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return event.getX() <= getPaddingLeft() + width;
        }
        return event.getX() >= getWidth() - getPaddingRight() - width;
    }

    /**
     * Gets the touch on the clear button first; returning true skips clearing the text.
     */
    public interface OnDrawableTouchIntercept {
        boolean onDrawableTouch();
    }
}
