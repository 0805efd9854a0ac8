// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): the recording of a voice message. The id is
// given when the message is sent; a download copies the sender's file.
package com.tencent.imsdk.v2;

import java.io.File;

public class V2TIMSoundElem extends V2TIMElem {
    private final String path;
    private final int duration;
    private String uuid = "";

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    void upload(String msgID) {
        uuid = msgID + "_sound";
    }

    public String getPath() {
        return path;
    }

    /** Duration in seconds. */
    public int getDuration() {
        return duration;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDataSize() {
        return path == null ? 0 : (int) new File(path).length();
    }

    /** Copies the recording to path; the callback hears of it on the main thread. */
    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        download(this.path, path, callback);
    }
}
