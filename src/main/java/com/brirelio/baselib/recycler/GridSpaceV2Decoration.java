/*
 * Reserves space around grid items and draws nothing. getItemOffsets takes each item's row and
 * 1-based column from its adapter position and the GridLayoutManager span count (1 for any other
 * layout manager). It splits the horizontal gap between neighbours and puts the margin on every
 * side that comes out zero.
 */
package com.brirelio.baselib.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.baselib.R;
import com.orhanobut.logger.Logger;

public class GridSpaceV2Decoration extends RecyclerView.ItemDecoration {
    protected final int spaceHor; //每个item之间的间隔
    protected final int spaceVer;
    protected final int margin; // 每行的左右间距

    /**
     * @param margin   第一个item左边和右边距离屏幕的距离
     * @param spaceHor item之间的距离
     */
    public GridSpaceV2Decoration(int margin, int spaceHor, int spaceVer) {
        this.spaceHor = spaceHor;
        this.spaceVer = spaceVer;
        this.margin = margin;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // An item whose view or a descendant carries the header id keeps the all-zero offsets set
        // by super and skips the grid arithmetic.
        if (view.findViewById(R.id.recycler_header_view) != null) {
            return;
        }
        // A view with no adapter position reports -1, which is clamped so it is treated as the
        // first item.
        int pos = Math.max(parent.getChildAdapterPosition(view), 0);
        int spanCount = getSpanCount(parent);
        int row = pos / spanCount;
        int col = pos % spanCount + 1;

        if (row == 0) {
            outRect.top = 0;
        } else {
            outRect.top = spaceVer;
        }
        outRect.bottom = 0;
        // Neighbouring sides add up to spaceHor: with 3 spans and spaceHor 30, the columns get
        // left/right 0/20, 10/10 and 20/0.
        outRect.left = (col - 1) * spaceHor / spanCount;
        outRect.right = (spanCount - col) * spaceHor / spanCount;
        // Any zero side becomes the margin: the outer edges of the first and last column, both
        // sides with one span, and also an inner side truncated to 0, e.g. spaceHor 2 with 3 spans
        // gives column 2 a left of 2/3 = 0.
        if (outRect.left == 0) {
            outRect.left = margin;
        }
        if (outRect.right == 0) {
            outRect.right = margin;
        }
        Logger.i("left=" + outRect.left + ", right=" + outRect.right);
    }

    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            spanCount = 1;
        }
        return spanCount;
    }


    /**
     * Both draw callbacks are empty, so the decoration only changes offsets.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //一般用来画分割线
    }


    @Override
    public void onDrawOver(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //在item绘制之后执行，多用于高亮
    }


}
