/*
 * Keeps a list of selected items alongside the adapter's data and shows it on screen by setting
 * each row view's selected flag when the row is bound. A listener passed to I0 is wrapped, so a
 * click first runs selectItem on the clicked element and only then reaches the listener. The
 * listener can therefore read the new selection straight away. selectItem changes selectedItems
 * according to selectMode and redraws every row, so each flag is recomputed from the list.
 */
package com.brirelio.baselib.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.core.ItemClickListener;
import app.core.ThemedBaseAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class BaseLoadMoreSelectorAdapter<T> extends ThemedBaseAdapter<T> {

    public enum SelectMode {
        SINGLE, MULTI, SINGLE_OR_NONE, MULTI_OR_NONE,
    }

    /**
     * Public and mutable, so other code can change it as well. Through selectItem, the single
     * modes keep at most one entry, and entries are matched with equals().
     */
    public List<T> selectedItems = new ArrayList<>();
    public SelectMode selectMode = SelectMode.SINGLE;

    public BaseLoadMoreSelectorAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * @return 为 true 时点击条目不改变选中状态
     */
    public abstract boolean isSelectionEnabled();

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Returns null when nothing is selected. In MULTI mode this is the oldest item still selected:
     * select A, then B, then deselect A, and it returns B.
     */
    public T getFirstSelected() {
        return selectedItems.size() > 0 ? selectedItems.get(0) : null;
    }

    @Override
    public void H(@NonNull BaseViewHolder holder, T item) {
        holder.itemView.setSelected(selectedItems.contains(item));
    }

    /**
     * 处理item点击事件
     */
    private void handleItemClick(ItemClickListener listener, BaseQuickAdapter adapter, View view, int position) {
        // A true result skips selection entirely and only forwards the click.
        if (isSelectionEnabled()) {
            if (listener != null)
                listener.onItemClick(adapter, view, position);
        } else {
            // A position at or past the size of P() skips selection, but the listener is still
            // called.
            if (position < P().size())
                selectItem(P().get(position));
            if (listener != null)
                listener.onItemClick(adapter, view, position);
        }
    }


    @Override
    public void I0(@androidx.annotation.Nullable ItemClickListener listener) {
        super.I0((adapter, view, position) ->
                handleItemClick(listener, adapter, view, position));
    }

    public void selectItem(T item) {
        if (selectMode == SelectMode.SINGLE) {
            // The redraw after clear-and-add lets the previously selected row, wherever it sits,
            // lose its flag.
            selectedItems.clear();
            selectedItems.add(item);
            notifyDataSetChanged();
        } else if (selectMode == SelectMode.SINGLE_OR_NONE) {
            if (selectedItems.contains(item))
                selectedItems.remove(item);
            else {
                selectedItems.clear();
                selectedItems.add(item);
            }
            notifyDataSetChanged();
        } else if (selectMode == SelectMode.MULTI) {
            if (selectedItems.contains(item))
                selectedItems.remove(item);
            else selectedItems.add(item);
            notifyDataSetChanged();
        }
        // MULTI_OR_NONE 时不做处理
    }
}
