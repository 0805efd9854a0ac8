/*
 * Wraps the video element of a chat message: fromMessageInfo builds an instance holding that
 * element, and the other methods read from it or download its files. Every method except the
 * setter checks videoElem first and, when it is null, does nothing or returns 0 or an empty
 * string. Both download methods forward the SDK's progress, error and success events to an
 * optional VideoDownloadCallback.
 */
package app.core;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

public class VideoMessageHelper {
    public V2TIMVideoElem videoElem;
    /**
     * Receives download events; onProgress2 gets the current and total sizes reported by the SDK.
     */
    public interface VideoDownloadCallback {
        void onSuccess();
        void onError(int code, String desc);
        void onProgress2(long currentSize, long totalSize );
    }
    /**
     * Returns null for a null MessageInfo, a null underlying message, or a message whose element
     * type is not video; otherwise a new helper holding that message's video element.
     */
    public static VideoMessageHelper fromMessageInfo(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return null;
        }
        V2TIMMessage timMessage = messageInfo.getTimMessage();
        if (timMessage == null) {
            return null;
        }
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            VideoMessageHelper videoMessageHelper = new VideoMessageHelper();
            videoMessageHelper.setVideoElem(timMessage.getVideoElem());
            return videoMessageHelper;
        }
        return null;
    }

    public void downloadSnapshot(String absoluteFilePath, final VideoDownloadCallback callback) {
        // With no video element the download is skipped and the callback is never called, so a
        // caller waiting on it gets no event.
        if (null != videoElem) {
            videoElem.downloadSnapshot(absoluteFilePath, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                    // The callback may be null; events are then dropped instead of throwing.
                    if (callback != null) {
                        callback.onProgress2(progressInfo.getCurrentSize(), progressInfo.getTotalSize());
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    public void downloadVideo(String absoluteFilePath, final VideoDownloadCallback callback) {
        if (null != videoElem) {
            // Same forwarding as downloadSnapshot, applied to the video file itself.
            videoElem.downloadVideo(absoluteFilePath, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                    if (callback != null) {
                        callback.onProgress2(progressInfo.getCurrentSize(), progressInfo.getTotalSize());
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Falls back to 0 when no element is set, which a caller cannot tell apart from a real zero.
     */
    public int getDuration() {
        return null != videoElem ? videoElem.getDuration() : 0;
    }

    public String getSnapshotId() {
        // Returns an empty string, not null, when no element is set.
        return null != videoElem ? videoElem.getSnapshotUUID() : "";
    }

    public int getVideoSize() {
        return null != videoElem ? videoElem.getVideoSize() : 0;
    }

    public String getVideoId() {
        return null != videoElem ? videoElem.getVideoUUID() : "";
    }

    public void setVideoElem(V2TIMVideoElem videoElem) {
        this.videoElem = videoElem;
    }
}
