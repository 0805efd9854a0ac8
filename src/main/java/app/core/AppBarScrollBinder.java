/*
 * Ties a refresh layout's refresh and load-more switches to how far an app bar inside a
 * CoordinatorLayout has collapsed. When the parent is a CoordinatorLayout, nested scrolling of the
 * refresh content is turned off, and every AppBarLayout child gets an offset listener that reports
 * both flags to the given listener on each offset change.
 */
package app.core;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarScrollBinder {

    public static void bindAppBarListener(View parentView, final RefreshLayout refreshLayout, final ToggleListener listener) {
        try {
            if (parentView instanceof CoordinatorLayout) {
                refreshLayout.getRefreshContent().setEnableNestedScroll(false);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parentView;
                for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        AppBarLayout appBar = (AppBarLayout) child;
                        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // Offset 0 means fully expanded, so refresh is allowed only there.
                                // Load-more is allowed only when fully collapsed: for example, a
                                // range of 200 and an offset of -200 give 0.
                                boolean enableRefresh = verticalOffset >= 0;
                                boolean enableLoadMore = appBarLayout.getTotalScrollRange() + verticalOffset <= 0;
                                listener.onToggle(enableRefresh, enableLoadMore);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable is printed and swallowed, which can leave the binding partly done.
            e.printStackTrace();
        }
    }
}
