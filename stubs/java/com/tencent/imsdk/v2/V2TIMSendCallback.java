// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): result of sending a message; called on the main thread.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
