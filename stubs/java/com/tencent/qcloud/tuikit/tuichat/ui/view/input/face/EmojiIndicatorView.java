// Stand-in for TUIKit (Tencent IM UI kit, not served): the page dots under the emoji pager.
package com.tencent.qcloud.tuikit.tuichat.ui.view.input.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class EmojiIndicatorView extends LinearLayout {
    private static final int SELECTED = Color.parseColor("#888888");
    private static final int NORMAL = Color.parseColor("#D8D8D8");

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** init: one dot per page, the first one selected. */
    public void d(int count) {
        removeAllViews();
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == 0 ? SELECTED : NORMAL);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    /** playBy: the dot of page startPosition goes off, the one of nextPosition on. */
    public void e(int startPosition, int nextPosition) {
        paint(startPosition, NORMAL);
        paint(nextPosition, SELECTED);
    }

    private void paint(int position, int color) {
        if (position >= 0 && position < getChildCount()) {
            View dot = getChildAt(position);
            if (dot.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) dot.getBackground()).setColor(color);
            }
        }
    }
}
