package com.brirelio.baselib.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A resend button for SMS codes: start() disables it and counts the seconds down in its text
 * ("60s后重新获取", ...); when the count ends its own text comes back and it is enabled again.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence originalText;
    private int remaining;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts (or restarts) the count. */
    public void start() {
        removeCallbacks(this);
        if (remaining == 0) {
            originalText = getText();
        }
        remaining = TOTAL_SECONDS;
        setEnabled(false);
        run();
    }

    private void stop() {
        removeCallbacks(this);
        remaining = 0;
        setText(originalText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (remaining == 0) {
            stop();
            return;
        }
        setText(String.format("%ds后重新获取", remaining));
        remaining--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
