/*
 * Lets a StyleTextView report touches as handled only when they hit a clickable span, once
 * hasClickSpan is set. While that flag is true, setText installs the shared SpanMovementMethod.
 * TextView's touch handling then runs that movement method, which clicks or selects the span under
 * the finger and sets spanClicked on this view. onTouchEvent clears that field before delegating
 * and, with the flag set, returns it, so touches that miss every span report false.
 */
package com.brirelio.basemodule.widget.text;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class CommonTextView extends StyleTextView {

    public CommonTextView(Context context) {
        super(context);
    }

    /**
     * Read by setText and onTouchEvent; it must be set before text is assigned, or setText will
     * not install the movement method.
     */
    public boolean hasClickSpan = false;
    public boolean spanClicked;

    public CommonTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so a value left over from an earlier event cannot make a missed touch look
        // handled.
        spanClicked = false;
        boolean touchResult = super.onTouchEvent(event);
        if (hasClickSpan) {
            return spanClicked;
        } else {
            return touchResult;
        }
    }

    public void setHasClickSpan(boolean boo) {
        hasClickSpan = boo;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // This only installs the movement method; clearing the flag later does not remove one
        // already set.
        if (this.hasClickSpan) {
            this.setMovementMethod(SpanMovementMethod.getInstance());
        }
    }

    public static class SpanMovementMethod extends LinkMovementMethod {
        /**
         * Created lazily by getInstance and shared by every view that uses this method.
         */
        public static SpanMovementMethod instance;

        public static MovementMethod getInstance() {
            if (instance == null) {
                instance = new SpanMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Action values 1 and 0 are MotionEvent.ACTION_UP and ACTION_DOWN; every other action,
            // such as a move, goes only to Touch for scrolling.
            if (action != 1 && action != 0) {
                return Touch.onTouchEvent(widget, buffer, event);
            }
            int x = (((int) event.getX()) - widget.getTotalPaddingLeft()) + widget.getScrollX();
            int y = (((int) event.getY()) - widget.getTotalPaddingTop()) + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length != 0) {
                if (action == 1) {
                    spans[0].onClick(widget);
                } else if (action == 0) {
                    Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                }
                // Only CommonTextView instances carry the flag; other widgets just get the true
                // return.
                if (widget instanceof CommonTextView) {
                    ((CommonTextView) widget).spanClicked = true;
                }
                return true;
            }
            // A miss clears any span selection left by an earlier DOWN before the default touch
            // handling runs.
            Selection.removeSelection(buffer);
            Touch.onTouchEvent(widget, buffer, event);
            return false;
        }
    }
}
