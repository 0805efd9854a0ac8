package com.brirelio.basemodule.widget.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first lines with an ellipsis and, when touch toggling is on, opens to the
 * whole text on a tap and closes again on the next.
 */
public class ExpandableTextView extends AppCompatTextView {

    /** Lines shown while closed. */
    private static final int COLLAPSED_LINES = 3;

    private boolean enableTouchToggle = true;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> {
            if (enableTouchToggle) {
                setExpanded(!expanded);
            }
        });
    }

    public void setEnableTouchToggle(boolean enableTouchToggle) {
        this.enableTouchToggle = enableTouchToggle;
    }

    /**
     * Shows the text closed.
     */
    public void setOriginText(f text) {
        setExpanded(false);
        setText(text.content);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    /**
     * The text the view shows.
     */
    public static class f {
        final String content;

        public f(String content) {
            this.content = content;
        }
    }
}
