// Stand-in for TUIKit (Tencent IM UI kit, not served): the chat's camera screen. "camera_type" picks photo (257),
// video (258) or both (259). The result goes to the static mCallBack: a photo as its file path, a video as an
// Intent with camera_image_path, camera_video_path, image_width, image_height and video_time.
package com.tencent.qcloud.tuikit.tuichat.component.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.component.camera.listener.ErrorListener;
import com.tencent.qcloud.tuikit.tuichat.component.camera.listener.JCameraListener;
import com.tencent.qcloud.tuikit.tuichat.component.camera.view.JCameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    public static IUIKitCallback mCallBack;
    private JCameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraView = new JCameraView(this);
        setContentView(cameraView);
        cameraView.setFeatures(getIntent().getIntExtra("camera_type", JCameraView.BUTTON_STATE_BOTH));
        cameraView.setMediaQuality(1600000);
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                if (mCallBack != null) {
                    mCallBack.onError("TUIChat", -1, "camera error");
                }
                finish();
            }

            @Override
            public void onAudioPermissionError() {
                ToastUtil.toastShortMessage("没有录音权限");
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                String path = save(bitmap);
                if (mCallBack != null && path != null) {
                    mCallBack.onSuccess(path);
                }
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame, long duration) {
                Intent intent = new Intent();
                intent.putExtra("image_width", firstFrame.getWidth());
                intent.putExtra("image_height", firstFrame.getHeight());
                intent.putExtra("video_time", duration);
                intent.putExtra("camera_image_path", save(firstFrame));
                intent.putExtra("camera_video_path", url);
                if (mCallBack != null) {
                    mCallBack.onSuccess(intent);
                }
                finish();
            }
        });
        cameraView.setLeftClickListener(this::finish);
    }

    private String save(Bitmap bitmap) {
        File dir = new File(getCacheDir(), "JCamera");
        dir.mkdirs();
        File file = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.w();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.v();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCallBack = null;
    }
}
