/*
 * Hosts a full-screen JCameraView that takes a photo or records a video and hands the result to
 * the static resultCallback before closing. initView must run before initData, because initData
 * configures the view found there: the camera_type value from the bundle, the tip, the media
 * quality and the listeners. A photo is saved through BitmapSaver and only its path is passed on.
 * A video passes an Intent with the saved first-frame path, the frame size, the duration and the
 * video URL. Pause and resume are forwarded to the camera view, and onDestroy clears the shared
 * callback.
 */
package com.brirelio.immodule.ui.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import app.core.BalancePresenter;
import app.core.ChatLog;
import app.core.ClickHelper;
import app.core.DeviceInfo;
import app.core.KeyboardUtils2;
import app.core.BitmapSaver;
import app.core.ResultCallback3;
import app.core.ToastUtil;

import com.brirelio.immodule.R;
import com.tencent.qcloud.tuikit.tuichat.component.camera.listener.ClickListener;
import com.tencent.qcloud.tuikit.tuichat.component.camera.listener.ErrorListener;
import com.tencent.qcloud.tuikit.tuichat.component.camera.listener.JCameraListener;
import com.tencent.qcloud.tuikit.tuichat.component.camera.view.JCameraView;

public class ImCameraActivity extends BalancePresenter {
    public static final String TAG = ImCameraActivity.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    public JCameraView cameraView;
    /**
     * Static, so it is shared by every instance rather than handed over per launch; onDestroy
     * resets it to null, and both success branches skip it when it is null.
     */
    public static ResultCallback3 resultCallback;

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_camera;
    }

    @Override
    public void initView() {
        cameraView = findViewById(R.id.jcameraview);
    }

    @Override
    public void initData() {
        Bundle bundle = getBundle();
        // Fallback used when there is no bundle or it lacks camera_type; only 257 and 258 set a
        // tip, so any other value, this default included, keeps the view's own tip.
        int intExtra = 259;
        if (bundle != null) {
            intExtra = getBundle().getInt("camera_type", 259);
        }
        cameraView.setFeatures(intExtra);
        if (intExtra == 257) {
            cameraView.setTip(getString(R.string.tap_capture));
        } else if (intExtra == 258) {
            cameraView.setTip(getString(R.string.tap_video));
        }
        cameraView.setMediaQuality(1600000);
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onAudioPermissionError() {
                ToastUtil.show(getString(com.tencent.qcloud.tuikit.tuichat.R.string.audio_permission_error));
            }

            @Override
            public void onError() {
                ChatLog.i(getTag(), "camera error");
                Intent intent = new Intent();
                // The error path returns result code 103 with an empty Intent and never calls
                // resultCallback.
                setResult(103, intent);
                finish();
            }

        });
        //JCameraView监听
        cameraView.setJCameraLisenter(new JCameraListener() {
            //获取图片bitmap
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The bitmap is written to disk and only the path string reaches the callback,
                // whereas recordSuccess passes an Intent.
                String path = BitmapSaver.saveBitmap("JCamera", bitmap);
                if (resultCallback != null) {
                    resultCallback.onSuccess(path);
                }
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame, long duration) {
                // Only the first frame is saved as an image; the video stays at url as given by
                // the camera view.
                String path = BitmapSaver.saveBitmap("JCamera", firstFrame);
                //获取视频路径
                Intent intent = new Intent();
                intent.putExtra("image_width", firstFrame.getWidth());
                intent.putExtra("image_height", firstFrame.getHeight());
                intent.putExtra("video_time", duration);
                intent.putExtra("camera_image_path", path);
                intent.putExtra("camera_video_path", url);
                firstFrame.getWidth();
                if (resultCallback != null) {
                    resultCallback.onSuccess(intent);
                }
                finish();
            }
        });
        ///左边按钮的回调接口
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // The left button acts like the back key, so leaving this way calls no callback
                // and sets no explicit result.
                onBackPressed();
            }
        });
        //右边按钮的回调接口
        cameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
            }
        });
        ChatLog.i(TAG, DeviceInfo.getInfo());
    }

    @Override
    public void onDestroy() {
        ChatLog.i(TAG, "onDestroy");
        super.onDestroy();
        // Cleared after super.onDestroy so a later launch does not reuse the callback from this
        // one, and the static field stops referencing it.
        resultCallback = null;
    }

    @Override
    public void onPause() {
        ChatLog.i(TAG, "onPause");
        super.onPause();
        cameraView.v();
    }

    @Override
    public void onResume() {
        ChatLog.i(TAG, "onResume");
        super.onResume();
        cameraView.w();
    }

    @Override
    public void hideKeyboard(View view) {
        // These keyboard and click hooks from the base class delegate to shared helpers, with this
        // activity as the context.
        KeyboardUtils2.hideKeyboard(this, view);
    }

    @Override
    public void onClick(View view) {
        ClickHelper.onClick(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils2.showKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils2.toggleSoftInput(this, view);
    }

}
