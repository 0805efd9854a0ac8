// Stand-in for the iielse ImageViewer library (not served): the viewer's backdrop; it fades as a page is dragged
// away.
package com.github.iielse.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BackgroundView extends View {
    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 0 = fully shown, 1 = gone. */
    public void updateBackgroundColor(float fraction) {
        setAlpha(1f - Math.max(0f, Math.min(1f, fraction)));
    }
}
