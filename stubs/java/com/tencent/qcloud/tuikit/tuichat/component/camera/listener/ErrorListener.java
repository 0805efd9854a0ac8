// Stand-in for TUIKit (Tencent IM UI kit, not served): camera errors of JCameraView.
package com.tencent.qcloud.tuikit.tuichat.component.camera.listener;

public interface ErrorListener {
    void onError();

    void onAudioPermissionError();
}
