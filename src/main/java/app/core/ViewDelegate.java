/*
 * Contract for a scrollable view driven by a refresh layout. It reports scroll and loading state,
 * scrolls by an offset over a duration, takes an adapter and touch events, and binds header and
 * footer views.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface ViewDelegate {
    boolean canScroll();

    boolean isLoading();

    ValueAnimator.AnimatorUpdateListener
    createScrollListener(int position);

    void scrollBy(int dx, int dy, int duration);

    void setRefreshable(boolean isRefreshable);

    void setAdapter(ScrollAdapter adapter);

    void handleTouch(MotionEvent event);

    @NonNull
    View getView();

    void bindHeader(RefreshLayout refreshLayout, View headerView, View footView);

    @NonNull
    View getFooterView();
}
