package com.brirelio.basemodule.fragment.listener;

/**
 * A page that refreshes itself when its tab is tapped again while shown.
 */
public interface RefreshFragmentListener {

    void clickToRefresh();
}
