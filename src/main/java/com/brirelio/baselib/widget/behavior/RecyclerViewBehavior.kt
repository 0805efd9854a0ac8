/*
 * A scrolling-view behavior that halts the scroll of the first RecyclerView inside its child
 * whenever a touch-down lands at or above that child's top edge on screen. It then hands the event
 * to the AppBarLayout behavior unchanged. The RecyclerView is cached after the first successful
 * search, so later touches skip the tree walk.
 */
package com.brirelio.baselib.widget.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class RecyclerViewBehavior(context: Context?, attrs: AttributeSet?) :
    AppBarLayout.ScrollingViewBehavior(context, attrs) {

    /**
     * Depth-first search in child order that returns the first match. Children that are not
     * ViewGroups are skipped.
     */
    private fun findRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            (0 until view.childCount).forEach {
                val child = view.getChildAt(it)
                if (child is ViewGroup) {
                    findRecyclerView(child)?.run { return this }
                }
            }
        }
        return null
    }

    private var recyclerView: RecyclerView? = null
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        ev: MotionEvent
    ): Boolean {
        // Example: the child's top is at 300 px and rawY is 250, so the touch is not below the
        // view and scrolling is stopped. With rawY at 400, nothing is stopped.
        if (ev.action == MotionEvent.ACTION_DOWN && !isTouchBelowView(child, ev)) {
            (recyclerView ?: findRecyclerView(child))?.run {
                stopNestedScroll()
                stopScroll()
                recyclerView = this
            }
        }
        // Always defers to the superclass, so the interception result itself never changes.
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    private fun isTouchBelowView(view: View, event: MotionEvent): Boolean {
        val viewLocation = IntArray(2)
        view.getLocationOnScreen(viewLocation)
        // rawY and getLocationOnScreen both use screen coordinates, so they compare directly. Only
        // the top edge is checked.
        return event.rawY > viewLocation[1]
    }
}
