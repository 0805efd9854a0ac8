/*
 * Keeps a sticky header floating over a RecyclerView. For the first visible item it picks which
 * adapter position should be stuck, binds that position's view holder, and adds the holder's
 * itemView to the RecyclerView's parent. The view is then translated so that the next header
 * pushes it off. Callers supply ascending header positions and an orientation, then call
 * updateHeaders with the visible items keyed by adapter position. Removal is posted, and a bind
 * that happens in between cancels it through pendingRefresh. When headerHeightDp is set, the
 * resting header is raised in z.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.R;

import java.util.List;
import java.util.Map;

/**
 * 粘性头部计算和定位
 */

public final class StickyHeaderHelper {
    public final RecyclerView recyclerView;
    /**
     * Captured once in the constructor, so later padding changes are not seen.
     */
    public final boolean hasRecyclerPadding;

    /**
     * The floating view, which is the itemView of currentViewHolder while a header is bound. It is
     * null when no header is shown.
     */
    public View headerView;
    public List<Integer> headerPositions;
    /**
     * Adapter position of the bound header, or -1 for none.
     */
    public int currentPosition = -1;
    public int orientation;
    public RecyclerView.ViewHolder currentViewHolder;
    /**
     * Elevation in pixels, computed lazily from headerHeightDp. A value of -1 means it is not
     * computed yet or is disabled.
     */
    public float headerSize = -1f;
    /**
     * Requested elevation in dp. A value of -1 disables the elevation animation.
     */
    public int headerHeightDp = -1;

    /**
     * Set when a removal is scheduled and cleared by bindHeader, so that a posted removal running
     * after a fresh bind does nothing.
     */
    public boolean pendingRefresh;
    @Nullable
    public StickyHeaderListener headerListener;

    /**
     * Copies the RecyclerView's visibility onto the header on each layout pass. It is registered
     * in bindHeader and unregistered in removeHeader.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int visibility = recyclerView.getVisibility();
            if (headerView != null) {
                headerView.setVisibility(visibility);
            }
        }
    };

    public StickyHeaderHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.hasRecyclerPadding = hasPadding();
        // Clears any view with the header_view id left in the parent, for example by an earlier
        // helper.
        addHeaderView();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;

        // Forgets the current header and drops the view on a later frame, because sizes and
        // translations are tied to the axis.
        currentPosition = -1;
        pendingRefresh = true;

        scheduleHeaderRemoval();
    }

    public void setHeaderHeightDp(int headerHeightDp) {
        // A new dp value leaves headerSize untouched, so a pixel size already computed stays in
        // place; for example, setting 8 after 4 was applied keeps the 4 dp size. Only -1 resets
        // both.
        if (headerHeightDp != -1) {
            this.headerHeightDp = headerHeightDp;
        } else {
            this.headerSize = -1;
            this.headerHeightDp = -1;
        }
    }

    public void setHeaderPositions(List<Integer> headerPositions) {
        // The list must be ascending, because findHeaderPosition stops at the first position past
        // firstVisible.
        this.headerPositions = headerPositions;
    }

    public void setHeaderListener(@Nullable StickyHeaderListener listener) {
        this.headerListener = listener;
        // A listener registered late still hears about a header that is already attached.
        if (headerView != null && listener != null) {
            listener.headerAttached(headerView, currentPosition);
        }
    }

    public final void cancelHeaderAnimation() {
        // A non-null tag marks a running elevation. headerView must be non-null here, which
        // checkHeaderAnimation ensures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && headerView.getTag() != null) {
            headerView.setTag(null);
            headerView.animate().z(0f);
        }
    }

    /**
     * Removes any leftover view with the header_view id from the parent and clears headerView.
     * Views are only added in bindHeader.
     */
    public final void addHeaderView() {
        View v = getParentGroup().findViewById(R.id.header_view);
        if (v != null) {
            getParentGroup().removeView(v);
        }
        headerView = null;
    }

    public final boolean isHeaderOverlapping(View nextHeader) {
        // True when the next header's leading edge falls inside the stuck header's extent. For
        // example, with a header height of 48, a next header at y 30 overlaps.
        return orientation == LinearLayoutManager.VERTICAL ?
                nextHeader.getY() < headerView.getHeight() :
                nextHeader.getX() < headerView.getWidth();
    }

    public void updateHeaders(int firstVisible, Map<Integer, View> items,
                       com.brandongogetap.stickyheaders.a stickyAdapter,
                       boolean clearHeader) {
        // clearHeader forces -1. Otherwise the first visible item's view is passed in, so that a
        // header already moved below the top can defer to the previous one.
        int position = clearHeader ? -1 : findHeaderPosition(firstVisible, items.get(firstVisible));
        // Null when position is -1 or that item is not among items.
        View header = items.get(position);

        if (position != currentPosition) {
            // With padding, a header item whose own view already sits below the top edge shows in
            // place, so the floating copy is scheduled for removal instead of being bound.
            if (position == -1 || (hasRecyclerPadding && isHeaderVisible(header))) {
                pendingRefresh = true;
                scheduleHeaderRemoval();
                currentPosition = -1;
            } else {
                // bindHeader either rebinds the current holder in place or swaps in the new
                // holder's view.
                RecyclerView.ViewHolder holder = stickyAdapter.a(position);
                bindHeader(holder, position);
                currentPosition = position;
            }
        } else if (hasRecyclerPadding && isHeaderVisible(header)) {
            // The same header's list view has moved below the padding edge, so the copy is removed
            // now instead of being posted.
            removeCurrentHeader();
            currentPosition = -1;
        }

        // Translation is recomputed on every call. The elevation check is posted so that it runs
        // after this call has set the translation.
        updateHeaderPosition(items);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                checkHeaderAnimation();
            }
        });
    }

    public final void applyHeaderPadding(View view) {
        // The header's layout params must be MarginLayoutParams, or the cast throws.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        applyHeaderMargins(p);
    }

    public final void removeHeader(int position) {
        // No-op when nothing is attached. Otherwise it detaches the view, notifies the listener
        // with the given position, stops the visibility copying and drops both references.
        if (headerView != null) {
            getParentGroup().removeView(headerView);
            notifyHeaderHidden(position);
            unregisterLayoutListener();
            headerView = null;
            currentViewHolder = null;
        }
    }

    public final int findHeaderPosition(int firstVisible, @Nullable View header) {
        // If firstVisible is itself a header already moved below the top edge, the previous header
        // stays stuck. For example, with positions [0,10,20], firstVisible 10 and y 5, the result
        // is 0.
        if (isViewBelowTop(header)) {
            int index = headerPositions.indexOf(firstVisible);
            if (index > 0) {
                return headerPositions.get(index - 1);
            }
        }

        // Otherwise the last header at or before firstVisible is taken. With [0,10,20] and
        // firstVisible 15 the result is 10; with no header at or before, it is -1.
        int closest = -1;
        for (int position : headerPositions) {
            if (position <= firstVisible) {
                closest = position;
            } else {
                break;
            }
        }

        return closest;
    }

    public final ViewGroup getParentGroup() {
        // The header is placed in the RecyclerView's parent, which must be a ViewGroup.
        return (ViewGroup) recyclerView.getParent();
    }

    public final int getHeaderSize() {
        // Extent along the scroll axis, or 0 without a header.
        if (headerView == null) {
            return 0;
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            return headerView.getHeight();
        } else {
            return headerView.getWidth();
        }
    }

    /**
     * 判断当前粘性头部在recyclerview的可见范围
     */
    public final boolean isHeaderVisible(View header) {
        return header != null && (orientation == LinearLayoutManager.VERTICAL ?
                header.getY() > 0 : header.getX() > 0);
    }

    /**
     * 判断recyclerview和粘性头部的间距
     */
    public final boolean isHeaderShiftedUp() {
        if (headerView == null) {
            return false;
        } else {
            // A negative translation means the next header has pushed this one back.
            return orientation == LinearLayoutManager.VERTICAL ?
                    headerView.getTranslationY() < 0 : headerView.getTranslationX() < 0;
        }
    }

    public final boolean isViewBelowTop(View currentView) {
        return currentView != null && (orientation == LinearLayoutManager.VERTICAL ?
                currentView.getY() > 0 : currentView.getX() > 0);
    }

    public final boolean hasPadding() {
        // Only left, right and top padding count; bottom padding is ignored.
        return recyclerView.getPaddingLeft() > 0 || recyclerView.getPaddingRight() > 0
                || recyclerView.getPaddingTop() > 0;
    }

    public final void applyHeaderMargins(ViewGroup.MarginLayoutParams p) {
        // Vertical copies the left and right padding as side margins, and horizontal copies the
        // top padding as a top margin. The bottom margin is always 0.
        p.setMargins(orientation == LinearLayoutManager.VERTICAL ? recyclerView.getPaddingLeft() : 0,
                orientation == LinearLayoutManager.VERTICAL ? 0 : recyclerView.getPaddingTop(),
                orientation == LinearLayoutManager.VERTICAL ? recyclerView.getPaddingRight() : 0,
                0);
    }

    public final void scheduleHeaderRemoval() {
        // The position is captured now, so the detach notification names the header that was
        // current when removal was requested.
        final int position = currentPosition;
        getParentGroup().post(new Runnable() {
            @Override
            public void run() {
                // A bind in between clears pendingRefresh, which cancels this removal.
                if (pendingRefresh) {
                    removeHeader(position);
                }
            }
        });
    }

    public final void shiftHeader(int delta) {
        // No-op without a header; otherwise delta is added to the translation along the axis.
        if (headerView == null) {
            return;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            headerView.setTranslationY(headerView.getTranslationY() + delta);
        } else {
            headerView.setTranslationX(headerView.getTranslationX() + delta);
        }
    }

    public final void resetHeaderTranslation() {
        // Requires a non-null headerView, which the caller's null check provides.
        if (orientation == LinearLayoutManager.VERTICAL) {
            headerView.setTranslationY(0f);
        } else {
            headerView.setTranslationX(0f);
        }
    }

    public final void waitForLayout(final Map<Integer, View> items) {
        if (headerView == null) {
            return;
        }

        final View view = headerView;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // One-shot listener that removes itself on first call; the second branch
                    // serves releases before Jelly Bean.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // The header may have been removed before this layout ran.
                if (headerView == null) {
                    return;
                }

                // Positioning is retried now that the header has a measured size.
                getParentGroup().requestLayout();
                updateHeaderPosition(items);
            }
        });
    }

    @VisibleForTesting
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        // Same holder: it is rebound in place while the view stays attached, and
        // observeHeaderLayout compensates for any size change.
        if (currentViewHolder == holder) {
            notifyHeaderHidden(currentPosition);
            //noinspection unchecked
            recyclerView.getAdapter().onBindViewHolder(currentViewHolder, position);
            currentViewHolder.itemView.requestLayout();
            observeHeaderLayout();
            notifyHeaderShown(position);
            // Clearing the flag cancels any removal posted earlier.
            pendingRefresh = false;
        } else {
            // Different holder: the old view is detached, and the new itemView is added to the
            // parent kept invisible until updateHeaderPosition places it.
            removeHeader(currentPosition);
            currentViewHolder = holder;
            //noinspection unchecked
            recyclerView.getAdapter().onBindViewHolder(currentViewHolder, position);
            headerView = currentViewHolder.itemView;
            notifyHeaderShown(position);
            computeHeaderSize(headerView.getContext());

            headerView.setVisibility(View.INVISIBLE); // hide view until layout corrected
            headerView.setId(R.id.header_view);

            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            getParentGroup().addView(headerView);

            // Margins are applied only if the RecyclerView had padding at construction.
            if (hasRecyclerPadding) {
                applyHeaderPadding(headerView);
            }

            pendingRefresh = false;
        }
    }

    public final void notifyHeaderShown(int position) {
        if (headerListener != null) {
            headerListener.headerAttached(headerView, position);
        }
    }

    public final void notifyHeaderHidden(int position) {
        if (headerListener != null) {
            headerListener.headerDetached(headerView, position);
        }
    }

    public final void observeHeaderLayout() {
        if (headerView == null) {
            return;
        }

        final View view = headerView;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The size is captured when the listener is created, before the rebound content lays
            // out.
            public int initialSize = getHeaderSize();

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if (headerView == null) {
                    return;
                }

                int newSize = getHeaderSize();
                // If the header is partly pushed and its size changed, it is shifted by the
                // difference to keep its trailing edge in place. For example, a size change from
                // 40 to 60 at translation -10 moves it to -30, and the edge stays at 30.
                if (isHeaderShiftedUp() && initialSize != newSize) {
                    shiftHeader(initialSize - newSize);
                }
            }
        });
    }

    public final void checkHeaderAnimation() {
        // Only with an elevation configured: the header is raised while it rests unshifted and
        // lowered while it is being pushed.
        if (headerSize != -1 && headerView != null) {
            if ((orientation == LinearLayoutManager.VERTICAL && headerView.getTranslationY() == 0)
                    || (orientation == LinearLayoutManager.HORIZONTAL && headerView.getTranslationX() == 0)) {
                startHeaderAnimation();
            } else {
                cancelHeaderAnimation();
            }
        }
    }

    public void updateHeaderPosition(Map<Integer, View> items) {
        if (headerView == null) {
            return;
        }

        // Not measured yet, so positioning waits for the next layout through waitForLayout.
        if (headerView.getHeight() == 0) {
            headerView.setVisibility(View.VISIBLE); // ensure visibility so height can be computed
            waitForLayout(items);
            return;
        }

        boolean shouldShift = true;
        // Uses the first entry, in the map's iteration order, whose key is past currentPosition.
        // If that item overlaps, the header is pushed and no reset happens.
        for (Map.Entry<Integer, View> item : items.entrySet()) {
            if (item.getKey() > currentPosition) {
                float distance = updateHeaderTranslation(item.getValue());
                if (distance != -1) {
                    shouldShift = false;
                }
                break;
            }
        }

        // No overlapping next item, so the header returns to rest.
        if (shouldShift) {
            resetHeaderTranslation();
        }

        headerView.setVisibility(View.VISIBLE);
    }

    public void removeCurrentHeader() {
        removeHeader(currentPosition);
    }

    public void unregisterLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    public final void computeHeaderSize(Context context) {
        // Computed once; for example, 4 dp at density 2.0 gives 8 px.
        if (headerHeightDp != -1 && headerSize == -1f) {
            headerSize = dpToPx(context, headerHeightDp);
        }
    }

    /**
     * 更新粘性头部的位移值
     */
    public final float updateHeaderTranslation(View view) {
        // -1 tells updateHeaderPosition that there was no overlap.
        float translationDelta = -1f;
        if (isHeaderOverlapping(view)) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The header is pushed back by the overlap; for example, height 48 with the next
                // header at y 30 gives -18.
                translationDelta = -(headerView.getHeight() - view.getY());
                headerView.setTranslationY(translationDelta);
            } else {
                translationDelta = -(headerView.getWidth() - view.getX());
                headerView.setTranslationX(translationDelta);
            }
        }

        return translationDelta;
    }

    public final float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public final void startHeaderAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (headerView.getTag() != null) {
                return; // animation already running
            }

            // The tag marks the animation as started, so repeat calls skip it until
            // cancelHeaderAnimation clears the tag.
            headerView.setTag(true);
            headerView.animate().z(headerSize);
        }
    }
}
