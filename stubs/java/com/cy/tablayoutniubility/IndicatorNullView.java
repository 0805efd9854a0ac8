// Stand-in for the TabLayoutNiubility library (not served): an indicator view that draws nothing itself;
// subclasses draw at getIndicator()'s place. Put inside a TabLayoutScroll, it becomes that strip's indicator.
package com.cy.tablayoutniubility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class IndicatorNullView extends View implements IIndicatorView {

    private final TabIndicator indicator = new TabIndicator(this);

    public IndicatorNullView(Context context) {
        this(context, null);
    }

    public IndicatorNullView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TabIndicator getIndicator() {
        return indicator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView() {
        return (T) this;
    }
}
