// Stand-in for the BannerViewPager library (com.zhpan, not served): pages of a list shown through an androidx
// ViewPager2 with the adapter's views, a page indicator drawn over the bottom, and an auto-scroll loop run by
// a Handler (tied to a Lifecycle when one is given).
package com.zhpan.bannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * By default the library loops endlessly and scrolls smoothly from the last page on to the first;
 * in this stub the pages end at the last, and the auto-scroll jumps back to the first without
 * animation.
 */
public class BannerViewPager<T> extends RelativeLayout implements DefaultLifecycleObserver {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private static final int STYLE_CIRCLE = 0;
    private static final int SLIDE_SMOOTH = 2;

    private final ViewPager2 viewPager;
    private final IndicatorView indicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopTask = this::showNextPage;

    @Nullable
    private BaseBannerAdapter<T> adapter;
    @Nullable
    private OnPageClickListener pageClickListener;
    @Nullable
    private Lifecycle lifecycle;
    @Nullable
    private ValueAnimator scrollAnimator;
    private int interval = 3000;
    private int scrollDuration;
    private boolean looping;
    private boolean created;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(indicatorView, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.setPosition(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger on the banner holds the loop; letting go restarts the wait.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING && !viewPager.isFakeDragging()) {
                    handler.removeCallbacks(loopTask);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    scheduleNext();
                }
            }
        });
    }

    public BannerViewPager<T> setLifecycleRegistry(@Nullable Lifecycle lifecycle) {
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(this);
        }
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
        return this;
    }


    /** Duration of the automatic page change, in ms (0: the pager's own smooth scroll). */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }


    /** Time a page stays before the loop moves on, in ms. */
    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }


    /** 0 normal (the checked mark jumps), 2 smooth (it slides with the page). */
    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        // Only mode 2 slides the checked mark here; every other value, including the library's
        // worm, scale and color modes, falls back to the jump at half a page.
        indicatorView.slideMode = slideMode;
        indicatorView.invalidate();
        return this;
    }


    /** 0 circles, other styles rounded bars. */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        // Any non-zero style draws the same rounded bars of sliderWidth by sliderHeight here,
        // while the library draws its dash and round-rect styles differently.
        indicatorView.style = style;
        indicatorView.requestLayout();
        return this;
    }


    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicatorView.normalColor = normalColor;
        indicatorView.checkedColor = checkedColor;
        indicatorView.invalidate();
        return this;
    }


    public BannerViewPager<T> setIndicatorSliderWidth(int width) {
        indicatorView.sliderWidth = width;
        indicatorView.requestLayout();
        return this;
    }


    public BannerViewPager<T> setIndicatorHeight(int height) {
        indicatorView.sliderHeight = height;
        indicatorView.requestLayout();
        return this;
    }


    /** Rounds the banner's corners, in px. */
    public BannerViewPager<T> setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
        return this;
    }

    /** Space between two pages while they scroll, in px. */
    public BannerViewPager<T> setPageMargin(int margin) {
        viewPager.setPageTransformer(new MarginPageTransformer(margin));
        return this;
    }


    public BannerViewPager<T> setOnPageClickListener(@Nullable OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) {
            adapter.pageClickListener = listener;
        }
        return this;
    }


    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.pageClickListener = pageClickListener;
        return this;
    }


    /** Puts the adapter into the pager and starts the loop once there are pages. */
    public void create() {
        if (adapter == null) {
            throw new IllegalStateException("You must set adapter for BannerViewPager");
        }
        viewPager.setAdapter(adapter);
        created = true;
        indicatorView.setCount(adapter.getItemCount());
        startLoop();
    }


    /** Replaces the pages with list and starts again from the first. */
    public void refreshData(@Nullable List<? extends T> list) {
        if (adapter == null) {
            return;
        }
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        indicatorView.setCount(adapter.getItemCount());
        indicatorView.setPosition(0, 0f);
        if (created) {
            startLoop();
        }
    }


    public void startLoop() {
        looping = true;
        scheduleNext();
    }


    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopTask);
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }


    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        startLoop();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        stopLoop();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stopLoop();
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }

    private void scheduleNext() {
        handler.removeCallbacks(loopTask);
        if (looping && adapter != null && adapter.getItemCount() > 1) {
            handler.postDelayed(loopTask, interval);
        }
    }

    private void showNextPage() {
        if (adapter == null || adapter.getItemCount() < 2) {
            return;
        }
        int next = (viewPager.getCurrentItem() + 1) % adapter.getItemCount();
        if (next == 0) {
            // After the last page the loop starts over at the first.
            viewPager.setCurrentItem(0, false);
        } else if (scrollDuration > 0 && viewPager.getWidth() > 0 && !viewPager.isFakeDragging()) {
            animateToNext();
        } else {
            viewPager.setCurrentItem(next, true);
        }
        // The pager's idle state schedules again too; this covers a change that never scrolls.
        scheduleNext();
    }

    /** Drags the pager one page width over scrollDuration. */
    private void animateToNext() {
        final int distance = viewPager.getWidth();
        ValueAnimator animator = ValueAnimator.ofInt(0, distance);
        animator.setDuration(scrollDuration);
        final int[] last = {0};
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (viewPager.isFakeDragging()) {
                viewPager.fakeDragBy(-(value - last[0]));
            }
            last[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
                scrollAnimator = null;
            }
        });
        scrollAnimator = animator;
        viewPager.beginFakeDrag();
        animator.start();
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The row of page marks over the bottom of the banner. */
    private final class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int normalColor = 0x80FFFFFF;
        int checkedColor = 0xFFFFFFFF;
        int sliderWidth = dp(8);
        int sliderHeight = dp(8);
        int gap = dp(6);
        int style = STYLE_CIRCLE;
        int slideMode;
        private int count;
        private int position;
        private float offset;

        IndicatorView(Context context) {
            super(context);
        }

        void setCount(int count) {
            this.count = count;
            setVisibility(count > 1 ? VISIBLE : GONE);
            requestLayout();
        }

        void setPosition(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        private int markWidth() {
            return style == STYLE_CIRCLE ? sliderHeight : sliderWidth;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count <= 0 ? 0 : count * markWidth() + (count - 1) * gap;
            setMeasuredDimension(width, sliderHeight);
        }

        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            int w = markWidth();
            float radius = sliderHeight / 2f;
            paint.setColor(normalColor);
            for (int i = 0; i < count; i++) {
                float left = i * (w + gap);
                canvas.drawRoundRect(left, 0, left + w, sliderHeight, radius, radius, paint);
            }
            if (count <= 0) {
                return;
            }
            float checked = position;
            if (slideMode == SLIDE_SMOOTH && position + 1 < count) {
                checked += offset;
            } else if (offset > 0.5f && position + 1 < count) {
                checked += 1;
            }
            float left = checked * (w + gap);
            paint.setColor(checkedColor);
            canvas.drawRoundRect(left, 0, left + w, sliderHeight, radius, radius, paint);
        }
    }
}
