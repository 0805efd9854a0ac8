// Stand-in for TUIKit (Tencent IM UI kit, not served): a click on one of JCameraView's side buttons.
package com.tencent.qcloud.tuikit.tuichat.component.camera.listener;

public interface ClickListener {
    void onClick();
}
