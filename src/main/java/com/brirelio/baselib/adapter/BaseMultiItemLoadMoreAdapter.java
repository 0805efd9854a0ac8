package com.brirelio.baselib.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A BRVAH adapter with one layout per item type (addItemType) that pages like
 * BaseLoadMoreAdapter.
 */
public abstract class BaseMultiItemLoadMoreAdapter<T extends MultiItemEntity>
        extends BaseMultiItemQuickAdapter<T, BaseViewHolder> implements LoadMoreModule {

    public BaseMultiItemLoadMoreAdapter(@Nullable List<T> data) {
        super(data);
    }
}
