package app.core;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;

/**
 * One picture of an image message (the original, thumbnail or large one, by type), and its
 * download.
 */
public class ImageItem {

    public interface DownloadCallback {
        void onProgress(long current, long total);

        void onError(int code, String msg);

        void onSuccess();
    }

    public V2TIMImageElem.V2TIMImage image;

    public void setImage(V2TIMImageElem.V2TIMImage image) {
        this.image = image;
    }

    /** 0 original, 1 thumbnail, 2 large. */
    public int getType() {
        return image.getType();
    }

    public String getUrl() {
        return image.getUrl();
    }

    /** The picture's id on the IM server; downloaded files are named after it. */
    public String getPath() {
        return image.getUUID();
    }

    public void download(String path, DownloadCallback callback) {
        image.downloadImage(path, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                callback.onProgress(progressInfo.getCurrentSize(), progressInfo.getTotalSize());
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }
}
