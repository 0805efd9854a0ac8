// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): base of the message elements. The files of image and
// video messages stay where the sender had them (the server of this process keeps no other copy); a download copies
// the file to the path asked for, on a worker thread, and reports on the main thread.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V2TIMElem implements Serializable {

    private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "V2TIM-download");
        thread.setDaemon(true);
        return thread;
    });

    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }

    static void download(String sourcePath, String targetPath, V2TIMDownloadCallback callback) {
        if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).isFile()) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_FILE_TRANS_DOWNLOAD_FAILED, "file not found on the server"));
            return;
        }
        if (TextUtils.isEmpty(targetPath)) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no download path"));
            return;
        }
        DOWNLOADS.execute(() -> {
            File source = new File(sourcePath);
            File target = new File(targetPath);
            long total = source.length();
            try {
                if (!source.getCanonicalPath().equals(target.getCanonicalPath())) {
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[64 * 1024];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            V2ProgressInfo progress = new V2ProgressInfo(done, total);
                            V2TIMManager.post(() -> callback.onProgress(progress));
                        }
                    }
                }
                V2TIMManager.post(callback::onSuccess);
            } catch (IOException e) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_IO_OPERATION_FAILED, String.valueOf(e.getMessage())));
            }
        });
    }
}
