/*
 * Handles the outcome of one image download started by ImageMessageHolder.bindImage. Success and
 * error both remove the item's path from the holder's loadingPaths, so a later bind can start that
 * download again. On success the downloaded path becomes the message's data path and is loaded
 * rounded into the holder's image view, with a GlideLoadListener that records it as lastImagePath.
 */
package app.core;

import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

public class ImageDownloadCallback implements ImageItem.DownloadCallback {
    public final ImageMessageHolder holder;
    public final ImageItem item;
    public final MessageInfo info;
    public final String imagePath;

    public ImageDownloadCallback(ImageMessageHolder imageMessageHolder, ImageItem item, MessageInfo info, String imagePath) {
        this.holder = imageMessageHolder;
        this.item = item;
        this.info = info;
        this.imagePath = imagePath;
    }

    @Override
    public void onProgress(long current, long total) {
        ChatLog.i("downloadImage progress current:", current + ", total:" + total);
    }

    @Override
    public void onError(int code, String msg) {
        holder.loadingPaths.remove(item.getPath());
        ChatLog.e("MessageAdapter img getImage", code + ":" + msg);
    }

    @Override
    public void onSuccess() {
        holder.loadingPaths.remove(item.getPath());
        info.setDataPath(imagePath);
        ImageLoader.loadRounded(holder.contentImageView, info.getDataPath(), new GlideLoadListener(this), 10);
    }
}
