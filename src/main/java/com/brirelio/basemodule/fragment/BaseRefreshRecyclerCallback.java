package com.brirelio.basemodule.fragment;

/**
 * Told when a refresh of a list page finished, with how many items the list holds now.
 */
public interface BaseRefreshRecyclerCallback {

    void onRefreshComplete(int count);
}
