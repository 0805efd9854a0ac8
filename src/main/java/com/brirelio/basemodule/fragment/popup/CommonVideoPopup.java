/*
 * Plays one video URL in a centered popup sized from the screen width. show returns early on an
 * empty URL, otherwise it shows the popup without animation and without dismissing on outside
 * touch. onCreate creates the player, controller and preload task, onShow sets the proxied URL,
 * places the player in its container and starts it, and onDismiss releases it, so onCreate must
 * run before onShow. The close button and a player state listener both end in dismiss.
 */
package com.brirelio.basemodule.fragment.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.DeviceIdStore;
import app.core.ImageSizeUtils;
import app.core.PopupConfig;
import app.core.PlayerPrepare;
import app.core.ScreenUtils;
import app.core.ThemeHelper;
import app.core.VideoManager;

import com.brirelio.basemodule.R;
import com.brirelio.video.MeoStyle2VideoController;
import com.lxj.xpopup.core.CenterPopupView;
import com.yc.video.player.OnVideoStateListener;
import com.yc.video.player.VideoPlayer;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.videocache.cache.PreloadManager;

/**
 * 视频播放器
 */
public class CommonVideoPopup extends CenterPopupView {

    public CommonVideoPopup(@NonNull Context context) {
        super(context);
    }

    public static void show(Context context, String url, boolean singlePlay) {
        // A null or empty url shows nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        int color = ContextCompat.getColor(context, ThemeHelper.isNightMode() ? R.color.black20 : R.color.white20);

        CommonVideoPopup popup = new CommonVideoPopup(context, url, singlePlay);
        new PopupConfig.Builder(context)
                .setAnimationEnabled(false)
                .setDismissOnTouchOutside(false)
                .setNavigationBarColor(color)
                .setShadowBgColor(context.getResources().getColor(R.color.black90))
                .apply(popup).show();
    }

    public BasisVideoController controller;

    public PreloadManager proxyServer;

    public VideoPlayer player;
    public String url;
    public boolean singlePlay;

    @Override
    public void onCreate() {
        super.onCreate();

        player = new VideoPlayer(getContext());
        proxyServer = PreloadManager.getInstance(getContext());
        // The same PreloadManager instance later supplies the proxy URL in onShow.
        proxyServer.addPreloadTask(url, 0);
        //设置视频缩放类型
        player.setScreenScaleType(3);
        //设置循环播放
        player.setLooping(!this.singlePlay);
        //视频状态监听，播放完成后关闭弹窗
        player.addOnStateChangeListener(new OnVideoStateListener() {

            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == 5) {
                    CommonVideoPopup.this.dismiss();
                }
            }

            @Override
            public void onPlayModeChanged(int playerMode) {
            }
        });
        controller = new MeoStyle2VideoController(getContext());
        controller.setEnableOrientation(false);
        controller.setCanChangePosition(false);
        controller.setGestureEnabled(false);
        // INVISIBLE hides the fullscreen button but keeps its space in the bottom bar.
        controller.getBottomView().findViewById(R.id.iv_fullscreen).setVisibility(INVISIBLE);
        controller.getBottomView().showBottomProgress(false);
        controller.removeControlComponent(controller.getTitleView());
        player.setController(controller);

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();

    }


    @Override
    public void onDismiss() {
        super.onDismiss();
        // Runs on every dismissal, whether from the close button or the player state listener.
        DeviceIdStore.markPopupShown();
        releasePlayer();
    }


    @Override
    public void onShow() {
        super.onShow();

        // Plays the proxy URL that the preload manager returns for url, not url itself.
        player.setUrl(proxyServer.getProxyUrl(url));
        controller.addControlComponent(
                (PlayerPrepare) findViewById(R.id.prepare_view),
                true
        );
        // A View may have only one parent, so the player is detached from any previous one before
        // addView; index 0 places it below the container's other children.
        PlayerUtils.removeViewFormParent(player);
        ((FrameLayout) findViewById(R.id.player_container)).addView(player, 0);
        // Registered under the key "list", the same key releasePlayer removes.
        VideoManager.getInstance().addPlayer(player, "list");
        player.start();
    }


    /**
     * 释放播放器
     */
    public final void releasePlayer() {
        // player is null only if onCreate never ran; the manager entry is removed either way.
        if (player != null) {
            player.release();
            if (player.isFullScreen()) {
                player.stopFullScreen();
            }
        }
        VideoManager.getInstance().removePlayer("list");
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.common_popup_video_player;
    }

    @Override
    public int getMaxHeight() {
        // Height comes from getMaxWidth() passed to computeScaledSize with 31 and 52;
        // getPopupHeight makes the same call, so the popup height always equals its max height.
        int[] wh = ImageSizeUtils.computeScaledSize(getMaxWidth(), 31, 52);
        return wh[1];
    }

    @Override
    public int getMaxWidth() {
        return (int) (ScreenUtils.getScreenWidth() * 0.82666665f);
    }

    @Override
    public int getPopupHeight() {
        int[] wh = ImageSizeUtils.computeScaledSize(getMaxWidth(), 31, 52);
        return wh[1];
    }

    @Override
    public int getPopupWidth() {
        // Same screen-width factor as getMaxWidth, so the popup width equals its max width; change
        // both together.
        return (int) (ScreenUtils.getScreenWidth() * 0.82666665f);
    }

    public CommonVideoPopup(@NonNull Context context, String url, boolean singlePlay) {
        super(context);
        this.url = url;
        this.singlePlay = singlePlay;
    }
}
