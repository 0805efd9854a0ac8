/*
 * Contract for a pull-to-refresh container driven through state changes and header, footer and
 * load-more settings; setters return the layout so calls can be chained, while getRefreshContent
 * exposes the library's own RefreshLayout type.
 */
package app.core;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshLayout {
    RefreshLayout setState(@NonNull RefreshState state);
    RefreshLayout finishRefresh();
    ValueAnimator createAnimator(int end);
    RefreshLayout setEnableLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshComponent component, boolean enabled);
    @NonNull
    com.scwang.smart.refresh.layout.api.RefreshLayout getRefreshContent();
    RefreshLayout setHeader(@NonNull com.scwang.smart.refresh.layout.api.RefreshComponent header, int headerHeight);
    RefreshLayout setFooterHeight(int footerHeight, boolean needBoundaryCallback);
}
