package com.brirelio.shopmodule.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the two-column product grid under a full-width header: edge px at the left and right
 * edges, horizontal px between the columns and vertical px above each row of cells.
 */
public class LotteryGridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int edge;
    private final int horizontal;
    private final int vertical;

    public LotteryGridSpaceDecoration(int edge, int horizontal, int vertical) {
        this.edge = edge;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (position == RecyclerView.NO_POSITION || !(manager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) manager;
        int spanCount = grid.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        if (lookup.getSpanSize(position) >= spanCount) {
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        // Edges and gaps shared out so every column keeps the same width.
        int total = 2 * edge + (spanCount - 1) * horizontal;
        int each = total / spanCount;
        outRect.left = edge + column * (horizontal - each);
        outRect.right = each - outRect.left;
        outRect.top = vertical;
    }
}
