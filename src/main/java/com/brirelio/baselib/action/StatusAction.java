package com.brirelio.baselib.action;

import android.view.View;

import com.brirelio.baselib.widget.layout.StatusLayout;

/**
 * Loading, empty, error and content states shown by the page's StatusLayout. Without a status
 * layout nothing is shown.
 */
public interface StatusAction {

    StatusLayout getStatusLayout();

    /** Whether the status layout shows the empty state (else the list's own empty view does). */
    default boolean useStatusActions() {
        return getStatusLayout() != null;
    }

    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.hide();
        }
    }

    default void showEmpty() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showEmpty(null);
        }
    }

    /** The error state; a click on it goes to the listener (may be null). */
    default void showError(View.OnClickListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showLayout(null, "加载失败，点击重试", listener);
        }
    }
}
