package com.brirelio.baselib.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The module's name for app.core.RecyclerPagerAdapter: pagers that open the image viewer cast their adapter to
 * that class, so this one is it.
 */
public class RecyclerPagerAdapter extends app.core.RecyclerPagerAdapter {

    public RecyclerPagerAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
