/*
 * Keeps a list of selected items beside the adapter's data and marks each bound row's view as
 * selected. Row clicks update that list before the click is passed on, and every selection change
 * refreshes all rows.
 */
package com.brirelio.baselib.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks selected items by equals(). SINGLE keeps at most one item, while MULTI toggles each
 * selection.
 */
public abstract class BaseSelectedAdapter<T> extends BaseAdapter<T> {

    private SelectMode selectMode = SelectMode.SINGLE;
    protected List<T> mSelectedList = new ArrayList<>();

    public BaseSelectedAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseSelectedAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T t) {
        // Matching is by equals(), so any equal object in the data also shows as selected.
        baseViewHolder.itemView.setSelected(mSelectedList.contains(t));
    }

    /**
     * Switching modes neither clears nor refreshes, so items picked in MULTI stay selected in
     * SINGLE until the next setSelected.
     */
    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    public SelectMode getSelectMode() {
        return selectMode;
    }

    /**
     * A click on an item selects it before the click listener hears it (the listener itself is
     * set with setOnItemClickListener).
     */
    @Override
    protected void setOnItemClick(View view, int position) {
        // A position past the data is not selected, but the click still reaches the listener.
        if (position < getData().size()) {
            setSelected(getData().get(position));
        }
        super.setOnItemClick(view, position);
    }

    public void setSelected(T t) {
        if (selectMode == SelectMode.SINGLE) {
            mSelectedList.clear();
            mSelectedList.add(t);
            notifyDataSetChanged();
        } else if (selectMode == SelectMode.MULTI) {
            // remove returns false only when the item was not selected, so a second tap on the
            // same item unselects it.
            if (!mSelectedList.remove(t)) {
                mSelectedList.add(t);
            }
            notifyDataSetChanged();
        }
    }

    public T getSelected() {
        return mSelectedList.size() > 0 ? mSelectedList.get(0) : null;
    }

    public List<T> getSelectedList() {
        // The live list is returned, so caller edits change the selection without a refresh.
        return mSelectedList;
    }

    public void clearSelected() {
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    public enum SelectMode {
        SINGLE, MULTI
    }
}
