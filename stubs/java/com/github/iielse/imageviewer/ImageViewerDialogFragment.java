// Stand-in for the iielse ImageViewer library (not served): the viewer - a full-screen dialog (the library's
// fragment_image_viewer_dialog layout) with a ViewPager2 of the items, opened at the init key's item, growing out
// of the view the Transformer names and shrinking back into it when closed (tap on a picture, drag a video away,
// back). The video of the shown page plays; the others are paused, and all are freed when the viewer closes.
package com.github.iielse.imageviewer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.iielse.imageviewer.adapter.ImageViewerAdapter;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.databinding.FragmentImageViewerDialogBinding;

import java.util.List;

public class ImageViewerDialogFragment extends DialogFragment implements ImageViewerAdapter.Host {
    static final long TRANSITION_MS = 300;

    @Nullable
    private ImageViewerBuilder builder;
    private FragmentImageViewerDialogBinding binding;
    private ImageViewerAdapter adapter;
    private boolean closing;

    void setup(ImageViewerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP) close();
            return true;
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentImageViewerDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (builder == null) {
            // recreated by the system: what the viewer showed is gone with the old process/activity
            dismissAllowingStateLoss();
            return;
        }
        // Only the initial list is read; the library's DataProvider also offers loadBefore and
        // loadAfter to page further items in, and nothing like that is asked for here.
        List<? extends Photo> items = builder.dataProvider.loadInitial();
        adapter = new ImageViewerAdapter(items, builder.imageLoader, builder.vhCustomizer, this);
        ViewPager2 viewer = binding.viewer;
        viewer.setAdapter(adapter);
        int start = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id() == builder.initKey) {
                start = i;
                break;
            }
        }
        viewer.setCurrentItem(start, false);
        boolean several = items.size() > 1;
        binding.tvTitleIndicator.setVisibility(several ? View.VISIBLE : View.GONE);
        binding.circleIndicator.setVisibility(several ? View.VISIBLE : View.GONE);
        if (several) binding.circleIndicator.setViewPager(viewer);
        showIndicator(start);
        viewer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                viewer.post(() -> pageShown(position, 3));
            }
        });
        final int first = start;
        viewer.post(() -> pageShown(first, 3));
        view.post(this::enter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null && adapter != null) playOnly(binding.viewer.getCurrentItem());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null && adapter != null) playOnly(RecyclerView.NO_POSITION);
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            RecyclerView pages = pages();
            for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = pages.getChildViewHolder(pages.getChildAt(i));
                if (holder instanceof ImageViewerAdapter.VideoViewHolder) {
                    ((ImageViewerAdapter.VideoViewHolder) holder).videoView.release();
                }
            }
        }
        binding = null;
        super.onDestroyView();
    }

    private void showIndicator(int position) {
        binding.tvTitleIndicator.setText((position + 1) + "/" + adapter.getItemCount());
    }

    /** Reports the shown page once its view is laid out (tries a few more frames until then). */
    private void pageShown(int position, int tries) {
        if (binding == null || binding.viewer.getCurrentItem() != position) return;
        RecyclerView pages = pages();
        RecyclerView.ViewHolder holder = pages == null ? null : pages.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            if (tries > 0) binding.viewer.post(() -> pageShown(position, tries - 1));
            return;
        }
        playOnly(position);
        // Only onPageSelected reaches the ViewerCallback here; the library's callback also hears
        // other viewer events, such as the viewer opening and being released.
        if (builder != null && builder.viewerCallback != null) builder.viewerCallback.onPageSelected(position, holder);
    }

    /** Plays the video of that page (if it is one) and pauses every other. */
    private void playOnly(int position) {
        RecyclerView pages = pages();
        for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = pages.getChildViewHolder(pages.getChildAt(i));
            if (holder instanceof ImageViewerAdapter.VideoViewHolder) {
                ImageViewerAdapter.VideoViewHolder video = (ImageViewerAdapter.VideoViewHolder) holder;
                if (holder.getBindingAdapterPosition() == position && isResumed()) {
                    video.videoView.resume();
                } else {
                    video.videoView.pause();
                }
            }
        }
    }

    @Nullable
    private RecyclerView pages() {
        View child = binding == null ? null : binding.viewer.getChildAt(0);
        return child instanceof RecyclerView ? (RecyclerView) child : null;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        close();
    }

    @Override
    public void onVideoBound(ImageViewerAdapter.VideoViewHolder holder) {
        if (binding == null) return;
        // the page may be bound after it was selected (the first page): start it once it is laid out
        binding.viewer.post(() -> {
            if (binding != null && holder.getBindingAdapterPosition() == binding.viewer.getCurrentItem()) {
                playOnly(binding.viewer.getCurrentItem());
            }
        });
    }

    @Override
    public void onVideoDrag(float fraction) {
        binding.background.updateBackgroundColor(fraction);
        binding.overlayView.setAlpha(1f - fraction);
    }

    @Override
    public void onVideoReleased() {
        close();
    }

    @Override
    public void onVideoRestored() {
        binding.background.updateBackgroundColor(0f);
        binding.overlayView.setAlpha(1f);
    }

    /** Grows the pages out of the start view. */
    private void enter() {
        if (binding == null || builder == null) return;
        View pages = binding.viewer;
        float[] from = startOf(builder.transformer.getView(builder.initKey), pages);
        binding.background.updateBackgroundColor(1f);
        binding.background.animate().alpha(1f).setDuration(TRANSITION_MS).start();
        if (from == null) return;
        binding.getRoot().setIntercepting(true);
        pages.setScaleX(from[0]);
        pages.setScaleY(from[0]);
        pages.setTranslationX(from[1]);
        pages.setTranslationY(from[2]);
        pages.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(TRANSITION_MS)
                .withEndAction(() -> {
                    if (binding != null) binding.getRoot().setIntercepting(false);
                }).start();
    }

    /** Shrinks the pages back into the shown item's view (or fades out) and dismisses. */
    private void close() {
        if (closing || binding == null || builder == null) {
            if (!closing) dismissAllowingStateLoss();
            return;
        }
        closing = true;
        playOnly(RecyclerView.NO_POSITION);
        binding.getRoot().setIntercepting(true);
        int position = binding.viewer.getCurrentItem();
        long key = position < adapter.getItemCount() ? adapter.getItem(position).id() : builder.initKey;
        View pages = binding.viewer;
        float[] to = startOf(builder.transformer.getView(key), pages);
        binding.overlayView.setAlpha(0f);
        binding.background.animate().alpha(0f).setDuration(TRANSITION_MS).start();
        if (to == null) {
            pages.animate().alpha(0f).setDuration(TRANSITION_MS).withEndAction(this::dismissAllowingStateLoss).start();
        } else {
            pages.animate().scaleX(to[0]).scaleY(to[0]).translationX(to[1]).translationY(to[2])
                    .setDuration(TRANSITION_MS).withEndAction(this::dismissAllowingStateLoss).start();
        }
    }

    /**
     * {scale, translationX, translationY} that put the pages over the given view, or null when there is no such
     * view on screen. A detached stand-in view carries its screen position in the viewer_start_view_location tags.
     */
    @Nullable
    private static float[] startOf(@Nullable ImageView view, View pages) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0 || pages.getWidth() == 0) return null;
        int[] location = new int[2];
        Object x = view.getTag(R.id.viewer_start_view_location_0);
        Object y = view.getTag(R.id.viewer_start_view_location_1);
        if (x instanceof Integer && y instanceof Integer) {
            location[0] = (Integer) x;
            location[1] = (Integer) y;
        } else {
            view.getLocationOnScreen(location);
        }
        int[] pagesLocation = new int[2];
        pages.getLocationOnScreen(pagesLocation);
        float scale = Math.max(view.getWidth() / (float) pages.getWidth(), view.getHeight() / (float) pages.getHeight());
        float viewCenterX = location[0] + view.getWidth() / 2f;
        float viewCenterY = location[1] + view.getHeight() / 2f;
        float pagesCenterX = pagesLocation[0] + pages.getWidth() / 2f;
        float pagesCenterY = pagesLocation[1] + pages.getHeight() / 2f;
        return new float[]{scale, viewCenterX - pagesCenterX, viewCenterY - pagesCenterY};
    }
}
