/*
 * Plays a single video URL in a looping player hosted by a SingleFragmentActivity, with rotation,
 * seeking, gestures, the title and the full-screen button turned off. startVideoActivity packs the
 * URL and crop type into arguments. initData reads them, builds the player on the preload cache's
 * proxy URL, inserts it into the layout and starts it after a short delay. The lifecycle drives
 * playback: it pauses in onPause and starts again in onResume. On back press or destroy it
 * releases this player and every player registered under the shared "list" tag.
 */
package com.brirelio.shopmodule.ui.saysome;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.brirelio.baselib.utils.StringUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.shopmodule.R;
import com.brirelio.video.MeoStyle2VideoController;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;
import com.yc.video.player.VideoPlayer;
import com.yc.video.player.VideoViewManager;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.video.ui.view.InterControlView;
import com.yc.videocache.cache.PreloadManager;

public class SaySomeVideoPlayFragment extends TitleBarFragment<BaseActivity> {

    public static void startVideoActivity(Fragment fragment, String url, String cropType) {
        // Both keys are read back in initData; the crop type is expected as a comma-separated
        // pair, which getVideoSize parses.
        SingleFragmentActivity.startFromFragment(fragment, SaySomeVideoPlayFragment.class,
                BundleBuilder.create()
                        .putString("key_url", url)
                        .putString("key_crop_type", cropType)
                        .get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.say_fragment_video_player;
    }

    BasisVideoController mController;
    FrameLayout mPlayContainer;
    PreloadManager mPreloadManager;

    @Override
    protected void initView() {
        getStatusBarConfig()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black, 0.2f)
                .init();
        mPlayContainer = (FrameLayout) findViewById(R.id.player_container);
    }

    /**
     * Parses a "first,second" string and returns the two values swapped, so "720,1280" yields
     * {1280, 720}. An empty or null input returns null instead of the zero-filled array.
     */
    public int[] getVideoSize(String whDivision) {
        int[] result = {0, 0};
        if (TextUtils.isEmpty(whDivision)) {
            return null;
        }
        String[] split = whDivision.split(",");
        result[0] = StringUtils.parseInt(split[1]);
        result[1] = StringUtils.parseInt(split[0]);
        return result;
    }

    VideoPlayer mVideoPlayer;

    @Override
    protected void initData() {
        String url = getString("key_url");

        String cropType = getString("key_crop_type");
        getVideoSize(cropType);


        // Detaches any player left by an earlier initData call before a new one replaces the
        // field; on the first call the field is still null.
        PlayerUtils.removeViewFormParent(mVideoPlayer);
        mVideoPlayer = new VideoPlayer(getAttachActivity());

        mPreloadManager = PreloadManager.getInstance(getAttachActivity());

        // Registers the URL with the preload cache. The player is later given the cache's proxy
        // URL, so playback can be served through that cache.
        mPreloadManager.addPreloadTask(url, 0);

        mVideoPlayer.setScreenScaleType(6);
        mVideoPlayer.setLooping(true);

        mController = new MeoStyle2VideoController(getAttachActivity());

        // Rotation, seeking and gestures are all switched off, so the clip cannot be rotated,
        // scrubbed or gesture-controlled.
        mController.setEnableOrientation(false);
        mController.setCanChangePosition(false);
        mController.setGestureEnabled(false);
        // INVISIBLE rather than GONE hides the full-screen button while keeping its space in the
        // bottom bar layout.
        mController.getBottomView().findViewById(R.id.iv_fullscreen).setVisibility(View.INVISIBLE);

        mController.getBottomView().showBottomProgress(false);
        //不显示头部
        mController.removeControlComponent(mController.getTitleView());

        mVideoPlayer.setController(mController);
        mVideoPlayer.setUrl(mPreloadManager.getProxyUrl(url));

        // The prepare view comes from this fragment's layout and is attached to the controller as
        // an extra control component.
        mController.addControlComponent((InterControlView) findViewById(R.id.prepare_view), true);

        FrameLayout container = findViewById(R.id.player_container);
        // Index 0 places the player beneath the container's other children, which stay drawn on
        // top of the video.
        container.addView(mVideoPlayer, 0);

        // releaseVideoView releases players through the manager by this "list" tag, so the tag
        // must stay the same in both places.
        VideoViewManager.instance().add(mVideoPlayer, "list");


        // The start is deferred by 200 ms on the shared background-task handler. startPlay
        // re-checks the field because it runs later.
        BackgroundTasks.getInstance().postDelayed(this::startPlay, 200);
    }


    private void startPlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    protected void pause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Resuming reuses startPlay, so returning to the screen calls start() on the existing player.
     */
    protected void resume() {
        startPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    private void releaseVideoView() {
        // The player is released first and then taken out of full-screen if it was in it. The
        // tagged release afterwards also covers any other players registered under "list".
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            if (mVideoPlayer.isFullScreen()) {
                mVideoPlayer.stopFullScreen();
            }
        }
        VideoViewManager.instance().releaseByTag("list");
    }

    @Override
    public boolean onBackPressed() {
        //释放播放器并退出全屏
        releaseVideoView();
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy(), so cleanup also happens when the screen closes
        // without a back press.
        releaseVideoView();
        super.onDestroy();
    }

    /**
     * The f suffix makes this a float division, giving 0.6 instead of the integer result 0.
     */
    public static final float RATIO_3_5 = 3 / 5f;
}
