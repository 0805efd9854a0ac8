/*
 * Loads UrlViewerItem URLs into three viewer views: an ImageView through Glide, a
 * SubsamplingScaleImageView from a file Glide downloads off the main thread, and an ExoVideoView2
 * that shows a Glide cover until the video renders. Each bind method returns at once for other
 * item types. The loading view is looked up by id on every use and may be absent.
 */
package app.core

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.iielse.imageviewer.R
import com.github.iielse.imageviewer.utils.b
import com.github.iielse.imageviewer.utils.g
import com.github.iielse.imageviewer.widgets.video.ExoVideoView
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.analytics.AnalyticsListener as PlayerEventListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

class MediaItemBinder : ItemBinder {
    override fun bindImageView(view: ImageView, data: ViewerItem, viewHolder: RecyclerView.ViewHolder) {
        val url = (data as? UrlViewerItem)?.url ?: return
        // The view's current drawable is the placeholder, so a recycled view keeps its old image
        // until the new one loads.
        Glide.with(view).load(url).placeholder(view.drawable).into(view)
    }

    override fun bindSubsamplingView(
        subsamplingView: SubsamplingScaleImageView,
        data: ViewerItem,
        viewHolder: RecyclerView.ViewHolder,
    ) {
        val url = (data as? UrlViewerItem)?.url ?: return
        // The download blocks, so it runs on the io scheduler; setImage and the loading view
        // changes run on the main thread. The loading view is shown on subscribe and hidden when
        // the download ends or is disposed.
        createFileSingle(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingViewOf(viewHolder)?.visibility = View.VISIBLE }
            .doFinally { loadingViewOf(viewHolder)?.visibility = View.GONE }
            .doOnSuccess { subsamplingView.setImage(ImageSource.uri(Uri.fromFile(it))) }
            .doOnError { g(it.message) }
            .subscribe(LifecycleObserver2(LifecycleUtils.findLifecycleOwner(subsamplingView)?.lifecycle))
    }

    override fun bindVideoView(exoVideoView: ExoVideoView2, data: ViewerItem, viewHolder: RecyclerView.ViewHolder) {
        val url = (data as? UrlViewerItem)?.url ?: return
        // The layout must contain imageView, since !! throws otherwise; it is the cover shown
        // until the first frame renders.
        val imageView = viewHolder.itemView.findViewById<ImageView>(R.id.imageView)!!
        imageView.visibility = View.VISIBLE

        val delayShowLoadingView = Runnable { loadingViewOf(viewHolder)?.visibility = View.VISIBLE }
        // The loading view appears only if nothing has rendered after DefaultConfig.durationMs
        // plus 1500 ms, e.g. 1800 ms for a duration of 300.
        imageView.postDelayed(delayShowLoadingView, DefaultConfig.durationMs + 1500)
        Glide.with(exoVideoView).load(url).placeholder(imageView.drawable).into(imageView)

        // On a load error the loading view is hidden and errorPlaceHolder shows the IOException's
        // message.
        exoVideoView.b(object : PlayerEventListener {
            override fun onLoadError(
                eventTime: PlayerEventListener.EventTime,
                loadEventInfo: LoadEventInfo,
                mediaLoadData: MediaLoadData,
                error: IOException,
                wasCanceled: Boolean
            ) {
                loadingViewOf(viewHolder)?.visibility = View.GONE
                ViewUtils.findView<TextView>(viewHolder, R.id.errorPlaceHolder)?.apply { text = error.message }
            }
        })
        // Once rendered, the cover is hidden and the pending runnable is removed, so the loading
        // view cannot appear afterwards.
        exoVideoView.setVideoRenderedCallback(object : ExoVideoView.b {
            override fun a(view: ExoVideoView) {
                imageView.visibility = View.GONE
                imageView.removeCallbacks(delayShowLoadingView)
                loadingViewOf(viewHolder)?.visibility = View.GONE
            }
        })

        val playerControlView = ViewUtils.findView<PlayerControlView>(viewHolder, R.id.playerControlView)
        // c shows and a hides the player controls, each only while DeviceUtils.Flag.isEnabled() is
        // false; b does nothing.
        exoVideoView.o(object : ExoVideoView2.a {
            override fun c(view: ExoVideoView2, progress: Float) {
                if (!DeviceUtils.Flag.isEnabled()) {
                    playerControlView?.visibility = View.VISIBLE
                }
            }

            override fun a(view: ExoVideoView2, progress: Float) {
                if (!DeviceUtils.Flag.isEnabled()) {
                    playerControlView?.visibility = View.GONE
                }
            }

            override fun b(view: ExoVideoView2) {

            }

        })
        exoVideoView.g(url)
    }

    private fun loadingViewOf(holder: RecyclerView.ViewHolder): View? {
        return holder.itemView.findViewById(R.id.loadingView)
    }

    /**
     * 用 Glide 下载图片，返回缓存文件
     */
    private fun createFileSingle(url: String) = Single.create<File> {
        try {
            val future = Glide.with(b())
                .downloadOnly()
                .load(url).submit()
            // get() blocks until Glide's download ends, so this Single must be subscribed off the
            // main thread.
            val cacheFile = future.get()
            it.onSuccess(cacheFile)
        } catch (throwable: Throwable) {
            // A failure after the subscriber has disposed is not passed on.
            if (!it.isDisposed) it.onError(throwable)
        }
    }

}
