// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): video and snapshot of a video message. The ids are
// given when the message is sent; downloads copy the sender's files.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Ids come from the message id on send, not from a server upload as in the SDK.
 */
public class V2TIMVideoElem extends V2TIMElem {
    private final String videoPath;
    private final String snapshotPath;
    private final int duration;
    private final int videoSize;
    private final int snapshotWidth;
    private final int snapshotHeight;
    private String videoUUID = "";
    private String snapshotUUID = "";

    V2TIMVideoElem(String videoPath, int duration, String snapshotPath) {
        this.videoPath = videoPath;
        this.snapshotPath = snapshotPath;
        this.duration = duration;
        this.videoSize = videoPath == null ? 0 : (int) new File(videoPath).length();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(snapshotPath, bounds);
        this.snapshotWidth = Math.max(bounds.outWidth, 0);
        this.snapshotHeight = Math.max(bounds.outHeight, 0);
    }

    void upload(String msgID) {
        videoUUID = msgID + "_video";
        snapshotUUID = msgID + "_snapshot";
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    /** Duration in seconds. */
    public int getDuration() {
        return duration;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public String getSnapshotUUID() {
        return snapshotUUID;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    /**
     * Copies the sender's local file to path rather than fetching it from a server.
     */
    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        download(videoPath, path, callback);
    }

    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        download(snapshotPath, path, callback);
    }
}
