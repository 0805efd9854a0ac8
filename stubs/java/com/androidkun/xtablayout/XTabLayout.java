// Stand-in for the XTabLayout library (com.androidkun:XTabLayout, not served): a scrollable strip of text tabs
// with an underline, filled from a ViewPager's page titles; a tab tap or Tab.n() selects the page, and the
// selection is reported to OnTabSelectedListeners.
// Obfuscated names kept as the callers use them: Tab = g, getTabAt = R, Tab.select = n.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs are rebuilt from the adapter whenever the pager, its adapter or the adapter's data changes.
 * Each rebuild resets the selection to -1 and then selects the pager's current page, clamped to
 * the last tab, so listeners get onTabSelected with no onTabUnselected. A tap goes through the
 * pager when it would change the page, and the pager's page listener then moves the selection and
 * underline; otherwise the selection is applied directly, and tapping the selected tab reports
 * onTabReselected. The underline spans only the title text and slides between tabs while the pager
 * scrolls.
 */
public class XTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(g tab);

        void onTabUnselected(g tab);

        void onTabReselected(g tab);
    }

    private static final int TEXT_COLOR = 0xFF999999;
    private static final int SELECTED_TEXT_COLOR = 0xFF333333;

    private final TabStrip strip;
    private final List<g> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final int tabPadding;
    private int selectedPosition = -1;

    @Nullable
    private ViewPager viewPager;
    @Nullable
    private PagerAdapter pagerAdapter;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            strip.setIndicatorPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            updateSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = (pager, oldAdapter, newAdapter) -> setPagerAdapter(newAdapter);

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No custom XML attribute is read here. The text colours, 15sp text size, 12dp padding, 2dp
     * underline and accent-coloured indicator are fixed, unlike the library, which takes such
     * styling from its xTab layout attributes.
     */
    public XTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabPadding = dp(12);
        strip = new TabStrip(context);
        strip.setIndicatorColor(themeColor(context, android.R.attr.colorAccent, 0xFFFF4081));
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page of the pager's adapter (titles from getPageTitle) and keeps tabs, pager
     * and indicator in step from now on. Null detaches.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
            this.viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            viewPager.addOnAdapterChangeListener(adapterChangeListener);
            setPagerAdapter(viewPager.getAdapter());
        } else {
            setPagerAdapter(null);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** getTabAt: the tab at index, or null when out of range. */
    @Nullable
    public g R(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    private void setPagerAdapter(@Nullable PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        tabs.clear();
        strip.removeAllViews();
        selectedPosition = -1;
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            g tab = new g(this, i, pagerAdapter.getPageTitle(i));
            tabs.add(tab);
            strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        if (count > 0) {
            int current = viewPager != null ? Math.min(viewPager.getCurrentItem(), count - 1) : 0;
            updateSelected(current);
            strip.setIndicatorPosition(current, 0f);
        }
    }

    void selectTab(g tab) {
        if (viewPager != null && viewPager.getAdapter() != null && tab.position < viewPager.getAdapter().getCount()
                && viewPager.getCurrentItem() != tab.position) {
            // The pager's listener moves the selection and the indicator.
            viewPager.setCurrentItem(tab.position);
        } else {
            updateSelected(tab.position);
            strip.setIndicatorPosition(tab.position, 0f);
        }
    }

    private void updateSelected(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            TextView view = tabs.get(i).view;
            boolean selected = i == position;
            view.setSelected(selected);
            view.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            view.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (position >= 0 && position < tabs.size()) {
            final View target = tabs.get(position).view;
            post(() -> {
                int scrollTo = target.getLeft() + target.getWidth() / 2 - getWidth() / 2;
                smoothScrollTo(Math.max(0, scrollTo), 0);
            });
        }
        for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
            if (previous == position) {
                if (position >= 0 && position < tabs.size()) {
                    listener.onTabReselected(tabs.get(position));
                }
                continue;
            }
            if (previous >= 0 && previous < tabs.size()) {
                listener.onTabUnselected(tabs.get(previous));
            }
            if (position >= 0 && position < tabs.size()) {
                listener.onTabSelected(tabs.get(position));
            }
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private static int themeColor(Context context, int attr, int fallback) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    /** The row of tab views; draws the underline of the selected (or scrolling) tab. */
    private final class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int indicatorHeight;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorHeight = dp(2);
        }

        void setIndicatorColor(int color) {
            indicatorPaint.setColor(color);
        }

        void setIndicatorPosition(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            invalidate();
        }

        @Override
        protected void dispatchDraw(@NonNull Canvas canvas) {
            super.dispatchDraw(canvas);
            if (position < 0 || position >= getChildCount()) {
                return;
            }
            float[] from = textBounds((TextView) getChildAt(position));
            float left = from[0];
            float right = from[1];
            if (offset > 0f && position + 1 < getChildCount()) {
                float[] to = textBounds((TextView) getChildAt(position + 1));
                left += (to[0] - left) * offset;
                right += (to[1] - right) * offset;
            }
            if (right > left) {
                canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
            }
        }

        /** The underline spans the title text, centred in its tab. */
        private float[] textBounds(TextView tab) {
            float textWidth = tab.getPaint().measureText(String.valueOf(tab.getText()));
            float width = Math.min(textWidth, tab.getWidth());
            float center = tab.getLeft() + tab.getWidth() / 2f;
            return new float[]{center - width / 2f, center + width / 2f};
        }
    }

    /** Tab (obfuscated name g): one title of the strip. */
    public static final class g {
        private final XTabLayout parent;
        private final int position;
        private final TextView view;

        g(XTabLayout parent, int position, @Nullable CharSequence text) {
            this.parent = parent;
            this.position = position;
            view = new TextView(parent.getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(TEXT_COLOR);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setPadding(parent.tabPadding, 0, parent.tabPadding, 0);
            view.setOnClickListener(v -> n());
        }

        public int getPosition() {
            return position;
        }

        /** select: selects this tab (and its page). */
        public void n() {
            parent.selectTab(this);
        }
    }
}
