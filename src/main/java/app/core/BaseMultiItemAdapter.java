package app.core;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A BRVAH adapter with one layout per item type (addItemType), for the paged app.core lists.
 */
public abstract class BaseMultiItemAdapter<T extends MultiItemEntity>
        extends BaseMultiItemQuickAdapter<T, BaseViewHolder> implements LoadMoreModule {

    public BaseMultiItemAdapter(@Nullable List<T> data) {
        super(data);
    }
}
