// Stand-in for TUIKit (Tencent IM UI kit, not served): results of JCameraView: a photo, or a video with its first frame and length in ms.
package com.tencent.qcloud.tuikit.tuichat.component.camera.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame, long duration);
}
