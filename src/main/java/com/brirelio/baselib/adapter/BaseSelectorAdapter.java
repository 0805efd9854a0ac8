/*
 * Holds a selection over the adapter's items and mirrors it into each row view's selected flag
 * during binding. A listener passed to I0 is wrapped so that, unless isSelectionEnabled returns
 * true, a click first runs selectItem on the clicked element and then reaches the listener, which
 * can read the updated selection. selectItem, deselectItem and clearSelection each redraw every
 * row after a change to selectedItems. Each row view also has MultiTheme applied whenever it is
 * attached to the window.
 */
package com.brirelio.baselib.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.core.BaseProductAdapter;
import app.core.ItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class BaseSelectorAdapter<T> extends BaseProductAdapter<T> {
    public enum SelectMode {
        SINGLE, MULTI, SINGLE_OR_NONE, MULTI_OR_NONE,
    }

    public List<T> selectedItems = new ArrayList<>();
    public SelectMode selectMode = SelectMode.SINGLE;

    public BaseSelectorAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This runs on every attach, so a row that comes back on screen is themed again each time.
        io.github.telbevel.theme.MultiTheme.applyTheme(holder.itemView);
    }

    /**
     * @return 为 true 时点击条目不改变选中状态
     */
    public boolean isSelectionEnabled() {
        // Defaults to false, so clicks change the selection unless a subclass overrides this.
        return false;
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public T getFirstSelected() {
        return selectedItems.size() > 0 ? selectedItems.get(0) : null;
    }

    public List<T> getSelectedItems() {
        // Returns the field itself, not a copy. Changes made through it are not followed by
        // notifyDataSetChanged.
        return selectedItems;
    }

    public void deselectItem(T item) {
        // Redraws only when the item was present, and removes only the first equal entry.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            notifyDataSetChanged();
        }
    }

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void H(@NonNull BaseViewHolder holder, T item) {
        holder.itemView.setSelected(selectedItems.contains(item));
    }

    /**
     * 处理item点击事件
     */
    private void handleItemClick(ItemClickListener listener, BaseQuickAdapter adapter, View view, int position) {
        if (isSelectionEnabled()) {
            if (listener != null)
                listener.onItemClick(adapter, view, position);
        } else {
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
            selectedItems.clear();
            selectedItems.add(item);
            notifyDataSetChanged();
        } else if (selectMode == SelectMode.SINGLE_OR_NONE) {
            // Example: with [A] selected, clicking A gives an empty list, and clicking B gives
            // [B].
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
