/*
 * Opens an image viewer for a clicked item within a list. It wraps the list in a data source, adds
 * a MediaItemBinder and builds a ViewerLauncher keyed on the clicked item's id. It then applies
 * MoeViewerCustomizer and shows the viewer. The overloads differ in the view used for the
 * transition. The ImageView overloads return the given view for any id. The ViewPager overload
 * builds a detached ImageView matching the pager's primary page, and it keeps the pager's current
 * item in step with the viewer's selected page.
 */
package com.github.iielse.imageviewer.moe

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.DataSourceFactory2
import app.core.MediaItemBinder
import app.core.RecyclerPagerAdapter
import app.core.TransitionImageProvider
import app.core.UrlViewerItem
import app.core.ViewerLauncher
import app.core.ViewerPageListener
import com.github.iielse.imageviewer.R

object MoeTransitionHelper {

    fun show(
        activity: FragmentActivity,
        view: ImageView,
        clickedData: UrlViewerItem,
        myData: List<UrlViewerItem>,
        flag: Boolean
    ) {
        val clickedId = clickedData.id()
        val dataSource = DataSourceFactory2.createDataSource { myData }
        val binder = MediaItemBinder()
        val launcher = ViewerLauncher(activity, binder, dataSource, object : TransitionImageProvider {
            // The id is ignored, so every page transitions against this same view.
            override fun provide(id: Long): ImageView? = view
        }, clickedId)
        // Customization is applied before show, so it is in place when the viewer opens.
        MoeViewerCustomizer().customize(activity, launcher)
        launcher.show()
    }

    /**
     * The returned ImageView is never attached. Its bounds are set to 0..width and 0..height, and
     * its on-screen x and y are stored as tags under the two viewer_start_view_location ids.
     */
    private fun createTransitionImageView(view: View): ImageView {
        val oriWidth = view.getWidth()
        val oriHeight = view.getHeight()
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return ImageView(view.context).apply {
            left = 0
            right = oriWidth
            top = 0
            bottom = oriHeight
            scaleType = ImageView.ScaleType.FIT_CENTER
            setTag(R.id.viewer_start_view_location_0, location[0])
            setTag(R.id.viewer_start_view_location_1, location[1])
        }
    }

    fun show(activity: FragmentActivity, view: ImageView, clickedData: UrlViewerItem, myData: List<UrlViewerItem>) {
        val clickedId = clickedData.id()
        val dataSource = DataSourceFactory2.createDataSource { myData }
        val binder = MediaItemBinder()
        val launcher = ViewerLauncher(activity, binder, dataSource, object : TransitionImageProvider {
            override fun provide(id: Long): ImageView? = view
        }, clickedId)
        MoeViewerCustomizer().customize(activity, launcher)
        launcher.show()
    }

    fun show(activity: FragmentActivity, vp: ViewPager, clickedData: UrlViewerItem, myData: List<UrlViewerItem>) {
        val clickedId = clickedData.id()
        val s = DataSourceFactory2.createDataSource { myData }


        // 通过clickedId定位。也可以通过ViewHolder定位
        val binder = MediaItemBinder()
        val launcher = ViewerLauncher(activity, binder, s, object : TransitionImageProvider {
            override fun provide(id: Long): ImageView? {
                // Throws if the adapter is null or is not a RecyclerPagerAdapter.
                val recyclerPagerAdapter = (vp.adapter as RecyclerPagerAdapter)
                val view = recyclerPagerAdapter.primaryItem
                // A new view is built from the primary item on each call, so it reflects the page
                // shown at that moment, regardless of id.
                return createTransitionImageView(view)
            }
        }, clickedId)
        MoeViewerCustomizer().customize(activity, launcher)
        launcher.setPageListener(object : ViewerPageListener {
            override fun onPageSelected(position: Int, viewHolder: RecyclerView.ViewHolder) {
                super.onPageSelected(position, viewHolder)
                // childCount counts attached page views, not adapter items. For example, with 3
                // attached pages, selecting position 5 still moves the pager when the adapter has that item.
                if ((vp.adapter?.count ?: 0) > position) {
                    vp.currentItem = position
                }
            }
        })
        // The page listener is set before show, so the first selection events reach it.
        launcher.show()
    }

}
