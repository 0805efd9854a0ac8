/*
 * Registers a view-holder customizer on a viewer launcher. It builds extra child views into each
 * video page and each large-image page, and on every bind it hooks a video page's controls to its
 * player. initialize adds the views under fixed ids (imageView, loadingView, errorPlaceHolder,
 * playerControlView), and bind finds the controls again by their id. Other item types get no extra
 * views.
 */
package com.github.iielse.imageviewer.moe;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewerLauncher;

import com.github.iielse.imageviewer.R;
import com.github.iielse.imageviewer.adapter.ImageViewerAdapter;
import com.github.iielse.imageviewer.core.ItemType;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.VHCustomizer;
import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * Adds the app's views to the viewer's pages: a video page gets a cover image (imageView, shown until the first
 * frame), a loading spinner (loadingView), an error text (errorPlaceHolder) and the player's controls
 * (playerControlView); a large-image page gets the loading spinner. MediaItemBinder drives them.
 */
public class MoeViewerCustomizer {

    public void customize(FragmentActivity activity, ViewerLauncher launcher) {
        // The spinner side is 48dp converted to pixels once per customize call; at xhdpi (density
        // 2.0) that is 96 px, so the spinner is 96 by 96.
        final int spinnerSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
        launcher.setVHCustomizer(new VHCustomizer() {
            @Override
            public void initialize(int type, RecyclerView.ViewHolder viewHolder) {
                // Every page root is cast to FrameLayout, so any other root type would throw here.
                FrameLayout page = (FrameLayout) viewHolder.itemView;
                if (type == ItemType.VIDEO) {
                    ImageView cover = new ImageView(page.getContext());
                    cover.setId(R.id.imageView);
                    cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Children stack in the order they are added: the full-size cover goes at the
                    // bottom, then the spinner and the error text, and the controls at the bottom
                    // edge end up on top.
                    page.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    addLoadingView(page, spinnerSize);
                    TextView error = new TextView(page.getContext());
                    error.setId(R.id.errorPlaceHolder);
                    error.setTextColor(Color.WHITE);
                    error.setGravity(Gravity.CENTER);
                    page.addView(error, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    PlayerControlView controls = new PlayerControlView(page.getContext());
                    controls.setId(R.id.playerControlView);
                    page.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                } else if (type == ItemType.SUBSAMPLING) {
                    // Large-image pages get only the centered spinner.
                    addLoadingView(page, spinnerSize);
                }
            }

            @Override
            public void bind(int type, Photo data, RecyclerView.ViewHolder viewHolder) {
                // The check uses the holder class rather than type, and it runs on every bind, so
                // a recycled video page is pointed at whatever player its video view holds at that
                // moment.
                if (viewHolder instanceof ImageViewerAdapter.VideoViewHolder) {
                    PlayerControlView controls = viewHolder.itemView.findViewById(R.id.playerControlView);
                    controls.setPlayer(((ImageViewerAdapter.VideoViewHolder) viewHolder).videoView.getPlayer());
                }
            }
        });
    }

    private static void addLoadingView(FrameLayout page, int size) {
        ProgressBar loading = new ProgressBar(page.getContext());
        loading.setId(R.id.loadingView);
        // The spinner starts hidden, so nothing spins until other code makes it visible.
        loading.setVisibility(View.GONE);
        page.addView(loading, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }
}
