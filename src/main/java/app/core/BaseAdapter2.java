package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A themed list adapter whose subclasses fill an item in convert or bindItem, and an item
 * updated with payloads in bindItemWithPayloads or convertPayloads.
 */
public abstract class BaseAdapter2<T> extends ThemedBaseAdapter<T> {

    public BaseAdapter2(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void H(@NonNull BaseViewHolder holder, T item) {
        bindItem(holder, item);
    }

    public void bindItem(@NonNull BaseViewHolder holder, T item) {
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item, @NonNull List<?> payloads) {
        bindItemWithPayloads(holder, item, payloads);
    }

    public void bindItemWithPayloads(@NonNull BaseViewHolder holder, T item, @NonNull List<?> payloads) {
        convertPayloads(holder, item, payloads);
    }

    public void convertPayloads(@NonNull BaseViewHolder holder, T item, @NonNull List<?> payloads) {
        super.convert(holder, item, payloads);
    }
}
