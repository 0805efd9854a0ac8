/*
 * Lets the user reorder the media grid by dragging, while keeping the add tile (type 2) in place.
 * getMovementFlags lets every other item be dragged in four directions but gives the add tile no
 * movement at all. onMove refuses any drop onto the add tile and otherwise hands the two layout
 * positions to the adapter's itemMove. Swiping is switched off, so onSwiped is left empty.
 */
package com.brirelio.shopmodule.ui.saysome.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.basemodule.bean.uploads.FileBean;

public class SaySomeImageDragCallback extends ItemTouchHelper.Callback {

    private SaySomeImageGridAdapter mAdapter;
    static final int ADD_TYPE = 2;
    private boolean mEdit;
    public SaySomeImageDragCallback(SaySomeImageGridAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getLayoutPosition();

        int toPosition = target.getLayoutPosition();

        // Refusing a type-2 target stops items from taking the add tile's position; returning true
        // tells ItemTouchHelper that the move was applied.
        if (mAdapter.getItem(toPosition).getType() == ADD_TYPE) return false;

        mAdapter.itemMove(fromPosition, toPosition);

        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int postion = viewHolder.getLayoutPosition();
        FileBean item = mAdapter.getItem(postion);

        // Zero drag and swipe flags make the add tile impossible to pick up.
        if (item.getType() == ADD_TYPE) return makeMovementFlags(0, 0);

        //可以前后左右拖动，不可侧滑
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

}
