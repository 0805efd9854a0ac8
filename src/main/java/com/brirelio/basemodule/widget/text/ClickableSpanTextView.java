/*
 * Makes clickable spans in a text view respond to touch by itself rather than through a movement
 * method, and adds a long-press action for spans of type ClickableSpanCallback. While the view is
 * enabled, onTouchEvent hands each event to handleSpanTouch. An ACTION_DOWN over a span records
 * the press time in lastPressTime and selects the span. The matching ACTION_UP compares the
 * elapsed time with the system long-press timeout to choose between onSpanClick and a normal
 * click. Touches that miss every span clear the selection and fall through to standard TextView
 * handling.
 */
package com.brirelio.basemodule.widget.text;

import android.content.Context;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

public class ClickableSpanTextView extends AppCompatTextView {
    /**
     * Set on each ACTION_DOWN that lands on a span, in SystemClock.elapsedRealtime() milliseconds,
     * and read on the following ACTION_UP.
     */
    public long lastPressTime;

    public ClickableSpanTextView(Context context) {
        super(context);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final boolean handleSpanTouch(MotionEvent event) {
        CharSequence text = getText();
        // Plain strings carry no spans, so the event is left to the normal TextView path.
        if (!(text instanceof Spanned)) {
            return false;
        }

        Spanned spanned = (Spanned) text;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to layout coordinates: with x 50, total left padding 10 and
            // scrollX 0, the layout is probed at x 40.
            int paddingLeft = (int) event.getX() - getTotalPaddingLeft();
            int paddingTop = (int) event.getY() - getTotalPaddingTop();
            int scrollX = paddingLeft + getScrollX();
            int scrollY = paddingTop + getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(scrollY);
            int offset = layout.getOffsetForHorizontal(line, scrollX);
            // A zero-width query returns every ClickableSpan covering that character offset, so
            // overlapping spans can give more than one entry.
            ClickableSpan[] spans = spanned.getSpans(offset, offset, ClickableSpan.class);

            if (spans.length == 0) {
                if (spanned instanceof Spannable) {
                    Selection.removeSelection((Spannable) spanned);
                }
                // Returning false lets onTouchEvent pass the event on to super.onTouchEvent.
                return false;
            }

            if (action == MotionEvent.ACTION_UP) {
                try {
                    boolean isCustomSpan = spans[0] instanceof ClickableSpanCallback;
                    int spanIndex = 0;

                    if (isCustomSpan) {
                        // 按住超过长按时长，回调自定义 Span
                        if ((SystemClock.elapsedRealtime() - this.lastPressTime) > ViewConfiguration.getLongPressTimeout()) {
                            // Example: with a 500 ms timeout, a press at 1000 and a release at
                            // 1600 give 600, which exceeds it, so this branch gives haptic
                            // feedback, calls onSpanClick on the first span and returns without a
                            // click sound.
                            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            ((ClickableSpanCallback) spans[0]).onSpanClick(this, spans[0]);
                            return true;
                        }else if (spans.length > 1) {//未长按且存在多个span时使用第二个，否则使用第一个
                            // On a short tap the custom span's own onClick is empty, so a second
                            // overlapping span, when present, takes the click and is selected;
                            // with a single custom span the tap only plays the click sound.
                            spanIndex = 1;
                            if (spanned instanceof Spannable) {
                                Selection.setSelection((Spannable) spanned,
                                        spanned.getSpanStart(spans[spanIndex]),
                                        spanned.getSpanEnd(spans[spanIndex]));
                            }
                        }
                    }

                    // URLSpan 不做跳转处理
                    if (spans[spanIndex] instanceof URLSpan) {
                        ((URLSpan) spans[spanIndex]).getURL();
                    } else {
                        // 非URLSpan，正常回调
                        spans[spanIndex].onClick(this);
                    }

                    // Runs after either branch above, URLSpan included.
                    playSoundEffect(SoundEffectConstants.CLICK);
                } catch (Exception e) {
                    // 忽略
                }

                // The UP is consumed even when the span callback threw, since the catch falls
                // through to this return.
                return true;
            }
            else {
                // This timestamp is the starting point for the long-press test on the next UP.
                lastPressTime = SystemClock.elapsedRealtime();
                if (spanned instanceof Spannable) {
                    Selection.setSelection((Spannable) spanned,
                            spanned.getSpanStart(spans[0]),
                            spanned.getSpanEnd(spans[0]));
                }
                return true;
            }

        }



        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view skips span handling entirely and gets only the default TextView
        // behaviour.
        if (isEnabled() && handleSpanTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 长按时回调 onSpanClick 的 Span
     */
    public static abstract class ClickableSpanCallback extends ClickableSpan {

        /**
         * Called from handleSpanTouch on release after a hold longer than the long-press timeout,
         * with the text view and this span.
         */
        public abstract void onSpanClick(View view, ClickableSpan span);

        @Override
        public void onClick(View widget) {
            // 空实现
        }

        /**
         * Not calling super leaves the paint untouched, so the span text keeps the view's normal
         * color and gets no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // 不应用链接样式
        }
    }
}
