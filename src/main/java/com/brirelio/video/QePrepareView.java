/*
 * Overlay shown over a video player. It reacts to the integer play states that a VideoControl
 * passes to onPlayStateChanged by switching the visibility of itself, a thumbnail, a start-play
 * button and a network warning. It inflates the same layout as MoeStyle2PrepareView and follows
 * the same state table, with two differences: hiding the overlay leaves the start-play button's
 * own visibility alone, and only the warning's start button has a click listener. That button
 * hides the warning, turns on mobile-network playback in PlayerSettings and starts the controller
 * set by attach.
 */
package com.brirelio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.PlayerPrepare;
import app.core.PlayerSettings;
import app.core.VideoControl;

import org.jetbrains.annotations.NotNull;

public class QePrepareView extends FrameLayout implements PlayerPrepare {

    public VideoControl controller;

    public FrameLayout controlContainer;

    public ImageView thumb;

    public ImageView startPlayButton;

    public FrameLayout netWarningLayout;

    public TextView startButton;

    public QePrepareView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public QePrepareView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the views and the listener exist before attach or any state
     * change.
     */
    public QePrepareView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void attach(@NonNull @NotNull VideoControl controller) {
        // Sets the controller that onStartClick calls, so attach must run before the start button
        // can be tapped.
        this.controller = controller;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Values not listed, such as 2, change nothing. The hiding states hide only the whole
        // overlay, so the start-play button keeps its visibility and shows again with the overlay,
        // for example when state 8 follows state 4.
        switch (playState) {
            case -1: {
                this.setVisibility(GONE);
            }
            break;
            case 0: {
                this.setVisibility(VISIBLE);
                this.bringToFront();
                netWarningLayout.setVisibility(GONE);
                startPlayButton.setVisibility(VISIBLE);
                thumb.setVisibility(VISIBLE);
            }
            break;
            case 1: {
                this.bringToFront();
                this.setVisibility(VISIBLE);
                // Black background with the button and warning hidden. The thumbnail keeps its
                // earlier visibility.
                controlContainer.setBackgroundColor(getContext().getResources().getColor(R.color.black));
                startPlayButton.setVisibility(GONE);
                netWarningLayout.setVisibility(GONE);
            }
            break;
            case 3:
            case 5:
            case 6: {
                this.setVisibility(GONE);
            }
            break;
            case 4:
                this.setVisibility(VISIBLE);
                thumb.setVisibility(GONE);
                // A transparent background and no thumbnail let what lies behind the overlay show,
                // with the start-play button raised on top.
                controlContainer.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                startPlayButton.setVisibility(VISIBLE);
                startPlayButton.bringToFront();
                break;
            case 7:
            case 9: {
                this.setVisibility(GONE);
            }
            break;
            case 8: {
                this.setVisibility(VISIBLE);
                // The warning is raised over the thumbnail and button, but they are not hidden.
                netWarningLayout.setVisibility(VISIBLE);
                netWarningLayout.bringToFront();
            }
            break;
        }
    }

    @Override
    public void onProgressChanged(int percent) {
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean show, Animation anim) {

    }

    public ImageView getThumb() {
        return this.thumb;
    }

    public final void initView(Context context) {
        // attachToRoot is true, so the inflated children join this view and bindViews searches
        // them.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.video_qe_video_player_prepare, this, true);
        bindViews(inflate);
        // Runs after bindViews because the listener is set on startButton, which bindViews fills.
        bindListeners();
    }

    public final void bindViews(View view) {
        controlContainer = view.findViewById(R.id.prepare_control_container);
        thumb = view.findViewById(R.id.iv_thumb);
        // Here startPlayButton is only toggled by play states, and no listener is attached to it.
        startPlayButton = view.findViewById(R.id.iv_start_play);
        netWarningLayout = view.findViewById(R.id.fl_net_warning);
        TextView message = view.findViewById(R.id.tv_message);
        startButton = view.findViewById(R.id.tv_start);
    }

    public final void bindListeners() {
        startButton.setOnClickListener(this::onStartClick);
    }

    private void onStartClick(View view) {
        netWarningLayout.setVisibility(GONE);
        // The setting is saved before start is called, and the warning is hidden at once rather
        // than on the next state change.
        PlayerSettings.getInstance().setMobileNetworkAllowed(true);
        controller.start();
    }
}
