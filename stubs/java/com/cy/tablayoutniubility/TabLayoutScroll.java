// Stand-in for the TabLayoutNiubility library (not served): a horizontally scrolling row of tabs (a RecyclerView
// whose adapter the caller sets) with an indicator view over it that follows a ViewPager2. An IIndicatorView
// child given in the layout is used as the indicator; without one a plain line is drawn.
package com.cy.tablayoutniubility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class TabLayoutScroll extends FrameLayout {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private IIndicatorView indicatorView;
    /** Horizontal space between two tabs, in px. */
    private int space;
    private int position;
    private float offset;
    @Nullable
    private ViewPager2 viewPager;
    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TabLayoutScroll.this.position = position;
            offset = positionOffset;
            updateIndicator();
        }

        @Override
        public void onPageSelected(int position) {
            scrollToCenter(position);
        }
    };

    public TabLayoutScroll(Context context) {
        this(context, null);
    }

    public TabLayoutScroll(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayoutScroll(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Half the space on each side, so tabs stand space apart.
                outRect.set(space / 2, 0, space - space / 2, 0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateIndicator();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LineIndicatorView line = new LineIndicatorView(context);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = line;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An indicator given in the layout replaces the plain line.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IIndicatorView && !(child instanceof LineIndicatorView)) {
                removeView((View) indicatorView);
                indicatorView = (IIndicatorView) child;
                break;
            }
        }
    }

    public RecyclerView getHorizontalRecyclerView() {
        return recyclerView;
    }

    public IIndicatorView getIndicatorView() {
        return indicatorView;
    }

    /** Sets the horizontal space between tabs, in px. */
    public TabLayoutScroll d(int space) {
        this.space = space;
        recyclerView.invalidateItemDecorations();
        return this;
    }

    /**
     * Lets the indicator follow the pager's scrolling and keeps the selected tab scrolled into view. Which tab
     * is drawn selected, and what a tab tap does, is up to the tab adapter set on getHorizontalRecyclerView().
     */
    public void setupWithViewPager(@Nullable ViewPager2 viewPager) {
        if (this.viewPager != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            position = viewPager.getCurrentItem();
            offset = 0f;
            viewPager.registerOnPageChangeCallback(pageCallback);
            updateIndicator();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Tabs are laid out again after every adapter change; the indicator follows them.
        updateIndicator();
    }

    private void scrollToCenter(int position) {
        View tab = layoutManager.findViewByPosition(position);
        if (tab == null) {
            recyclerView.scrollToPosition(position);
            return;
        }
        int dx = tab.getLeft() + tab.getWidth() / 2 - recyclerView.getWidth() / 2;
        recyclerView.smoothScrollBy(dx, 0);
    }

    private void updateIndicator() {
        TabIndicator indicator = indicatorView.getIndicator();
        View from = layoutManager.findViewByPosition(position);
        if (from == null) {
            indicator.setWidth(0);
            return;
        }
        View to = offset > 0f ? layoutManager.findViewByPosition(position + 1) : null;
        View host = indicatorView.getView();
        int base = recyclerView.getLeft() - host.getLeft();
        float fromCenter = base + from.getLeft() + from.getWidth() / 2f;
        float fromWidth = indicator.getSelectedWidth() > 0 ? indicator.getSelectedWidth() : from.getWidth();
        float center = fromCenter;
        float width = fromWidth;
        if (to != null) {
            float toCenter = base + to.getLeft() + to.getWidth() / 2f;
            float toWidth = indicator.getSelectedWidth() > 0 ? indicator.getSelectedWidth() : to.getWidth();
            center = fromCenter + (toCenter - fromCenter) * offset;
            width = fromWidth + (toWidth - fromWidth) * offset;
            // Half way between two tabs the indicator stretches to its max width.
            if (indicator.getMaxWidth() > width) {
                width += (indicator.getMaxWidth() - width) * (1f - Math.abs(2f * offset - 1f));
            }
        }
        indicator.setWidth(Math.round(width));
        indicator.setStartX(center - width / 2f);
    }

    /** The indicator used when the layout gives none: a rounded line at the bottom. */
    private static final class LineIndicatorView extends IndicatorNullView {
        LineIndicatorView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            getIndicator().setHeight(Math.round(3 * density));
            getIndicator().setSelectedWidth(Math.round(20 * density));
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            getIndicator().getPaint().setColor(a.getColor(0, 0xFFFF4081));
            a.recycle();
        }

        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            TabIndicator indicator = getIndicator();
            if (indicator.getWidth() <= 0) {
                return;
            }
            float radius = indicator.getHeight() / 2f;
            canvas.drawRoundRect(indicator.getStartX(), getHeight() - indicator.getHeight(),
                    indicator.getStartX() + indicator.getWidth(), getHeight(), radius, radius, indicator.getPaint());
        }
    }
}
