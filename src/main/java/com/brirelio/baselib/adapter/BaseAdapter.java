/*
 * BRVAH adapter base bound to BaseViewHolder, so subclasses give only the item type and layout;
 * data can be passed at construction or later.
 */
package com.brirelio.baselib.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A BRVAH list adapter with plain BaseViewHolders.
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }
}
