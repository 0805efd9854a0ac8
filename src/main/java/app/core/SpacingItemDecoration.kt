/*
 * Supplies RecyclerView item offsets, choosing a spacing rule from the attached layout manager.
 * Staggered grids, plain grids and linear lists each get their own method, and any other manager
 * gets the full spacing on every side. The grid and staggered rules skip items that contain the
 * header view. getSpanCount and getOrientation read the same layout manager that getItemOffsets
 * dispatches on.
 */
package app.core

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brirelio.baselib.R

class SpacingItemDecoration(@JvmField val spacing: Int) : RecyclerView.ItemDecoration() {

    // Extra outer spacing for the first and last span of a staggered grid; 0 disables it.
    @JvmField
    var edgeSpacing = 0

    init {
        ScreenUtils.ensureInitialized()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so it must be tested before the linear
        // branch or grids would get list offsets.
        if (layoutManager is StaggeredGridLayoutManager) {
            applyStaggeredOffsets(outRect, view, parent)
        } else if (layoutManager is GridLayoutManager) {
            applyGridOffsets(outRect, view, parent)
        } else if (layoutManager is LinearLayoutManager) {
            applyLinearOffsets(outRect, view, parent)
        } else {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

    fun applyGridOffsets(rect: Rect, view: View, parent: RecyclerView) {
        // Header items return early and keep whatever offsets the rect already holds.
        if (view.findViewById<View>(R.id.recycler_header_view) != null) return
        val position = parent.getChildAdapterPosition(view)
        val spanCount = getSpanCount(parent)
        val column = position % spanCount
        val row = position / spanCount
        // With spacing 30 and 3 spans, unitSpacing is 10: column 0 gets left 30 and right 10, and
        // column 2 gets left 10 and right 30.
        val unitSpacing = spacing.toFloat() / spanCount
        rect.left = ((spanCount - column) * unitSpacing).toInt()
        // Only the first row gets top spacing; every row's bottom spacing separates it from the
        // next.
        rect.top = if (row == 0) spacing else 0
        rect.right = ((column + 1) * unitSpacing).toInt()
        rect.bottom = spacing
    }

    fun applyStaggeredOffsets(rect: Rect, view: View, parent: RecyclerView) {
        if (view.findViewById<View>(R.id.recycler_header_view) != null) return
        // Integer division, so a spacing of 5 gives 2 on each side.
        val halfSpacing = spacing / 2
        if (edgeSpacing > 0) {
            rect.left = halfSpacing
            rect.right = halfSpacing
            rect.top = halfSpacing
            rect.bottom = halfSpacing
            val spanCount = getSpanCount(parent)
            // With one span there is no first or last column, so no edge spacing is added.
            if (spanCount == 1) return
            val spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
            // This matches span index 0, the leftmost column; the next test matches the last span.
            // With 3 spans, index 0 widens left and index 2 widens right.
            if (spanCount - spanIndex == spanCount) {
                rect.left = halfSpacing + edgeSpacing
            } else if (spanCount - spanIndex == 1) {
                rect.right = halfSpacing + edgeSpacing
            }
        } else {
            rect.left = halfSpacing
            rect.top = halfSpacing
            rect.right = halfSpacing
            rect.bottom = halfSpacing
        }
    }

    fun applyLinearOffsets(rect: Rect, view: View, parent: RecyclerView) {
        val position = parent.getChildLayoutPosition(view)
        @RecyclerView.Orientation
        val orientation = getOrientation(parent)
        val isFirst = position == 0

        if (orientation == RecyclerView.VERTICAL) {
            rect.right = 0
            rect.bottom = spacing / 2
            rect.left = 0
            // Each item's bottom half plus the next item's top half make a full spacing gap; the
            // first item has no leading gap.
            rect.top = if (isFirst) 0 else spacing / 2
        } else {
            rect.right = spacing / 2
            rect.bottom = 0
            rect.left = if (isFirst) 0 else spacing / 2
            rect.top = 0
        }
    }

    @RecyclerView.Orientation
    fun getOrientation(parent: RecyclerView): Int {
        // The cast throws for non-linear managers; getItemOffsets only reaches this path with a
        // LinearLayoutManager.
        return (parent.layoutManager as LinearLayoutManager).orientation
    }

    fun getSpanCount(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        // Managers without spans count as one span.
        var spanCount = 1
        if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }
}
