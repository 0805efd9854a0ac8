// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): progress and result of downloading a file of a message; called on the main thread.
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback {
    void onProgress(V2TIMElem.V2ProgressInfo progressInfo);

    void onSuccess();

    void onError(int code, String desc);
}
