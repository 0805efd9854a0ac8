// Stand-in for the iielse ImageViewer library (not served): the viewer's pages. Each page is a FrameLayout
// holding an ImageView, a SubsamplingScaleImageView or an ExoVideoView2 (by the item's type), filled through the
// app's ImageLoader; the VHCustomizer may add views to it.
package com.github.iielse.imageviewer.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.ItemType;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.VHCustomizer;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

import java.util.List;

public class ImageViewerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What the viewer hears from its pages. */
    public interface Host {
        /** A picture page was tapped. */
        void onItemClick(RecyclerView.ViewHolder holder);

        /** A video page was bound (its video is prepared, not playing). */
        void onVideoBound(VideoViewHolder holder);

        /** A video page was dragged (fraction 0..1), let go far enough (released) or slid back. */
        void onVideoDrag(float fraction);

        void onVideoReleased();

        void onVideoRestored();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        PhotoViewHolder(FrameLayout root, ImageView photoView) {
            super(root);
            this.photoView = photoView;
        }
    }

    public static class SubsamplingViewHolder extends RecyclerView.ViewHolder {
        public final SubsamplingScaleImageView subsamplingView;

        SubsamplingViewHolder(FrameLayout root, SubsamplingScaleImageView subsamplingView) {
            super(root);
            this.subsamplingView = subsamplingView;
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final ExoVideoView2 videoView;

        VideoViewHolder(FrameLayout root, ExoVideoView2 videoView) {
            super(root);
            this.videoView = videoView;
        }
    }

    private final List<? extends Photo> items;
    private final ImageLoader imageLoader;
    @Nullable
    private final VHCustomizer customizer;
    private final Host host;

    public ImageViewerAdapter(List<? extends Photo> items, ImageLoader imageLoader, @Nullable VHCustomizer customizer,
                              Host host) {
        this.items = items;
        this.imageLoader = imageLoader;
        this.customizer = customizer;
        this.host = host;
    }

    public Photo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView.ViewHolder holder;
        if (viewType == ItemType.VIDEO) {
            ExoVideoView2 videoView = new ExoVideoView2(context);
            root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.o(new ExoVideoView2.a() {
                @Override
                public void a(ExoVideoView2 view, float fraction) {
                    host.onVideoDrag(fraction);
                }

                @Override
                public void b(ExoVideoView2 view) {
                    host.onVideoReleased();
                }

                @Override
                public void c(ExoVideoView2 view, float fraction) {
                    host.onVideoRestored();
                }
            });
            holder = new VideoViewHolder(root, videoView);
        } else if (viewType == ItemType.SUBSAMPLING) {
            // A plain SubsamplingScaleImageView cannot be dragged away here, unlike the library's
            // subsampling pages, which support drag-to-close.
            SubsamplingScaleImageView subsamplingView = new SubsamplingScaleImageView(context);
            root.addView(subsamplingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new SubsamplingViewHolder(root, subsamplingView);
            final RecyclerView.ViewHolder h = holder;
            subsamplingView.setOnClickListener(v -> host.onItemClick(h));
        } else {
            // Photo pages are a plain, fixed ImageView here, so they can neither zoom nor be
            // dragged away; the library fills such pages with its own zoomable, drag-to-close
            // photo view.
            ImageView photoView = new ImageView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new PhotoViewHolder(root, photoView);
            final RecyclerView.ViewHolder h = holder;
            photoView.setOnClickListener(v -> host.onItemClick(h));
        }
        if (customizer != null) customizer.initialize(viewType, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Photo item = items.get(position);
        if (holder instanceof VideoViewHolder) {
            imageLoader.load(((VideoViewHolder) holder).videoView, item, holder);
        } else if (holder instanceof SubsamplingViewHolder) {
            imageLoader.load(((SubsamplingViewHolder) holder).subsamplingView, item, holder);
        } else {
            imageLoader.load(((PhotoViewHolder) holder).photoView, item, holder);
        }
        if (customizer != null) customizer.bind(holder.getItemViewType(), item, holder);
        if (holder instanceof VideoViewHolder) host.onVideoBound((VideoViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof VideoViewHolder) {
            ExoVideoView2 videoView = ((VideoViewHolder) holder).videoView;
            videoView.release();
            videoView.setTranslationY(0f);
        }
    }
}
