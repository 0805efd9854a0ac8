/*
 * Sends device info again when it has changed. c reads AppEnv.getDeviceInfo() and, when the header
 * builder's sync mode is non-zero, compares the hash of the info with lastSyncHash. A difference
 * starts SyncSender.send, and only its success callback stores the new hash, so after a failed
 * send the next call of c sends again.
 */
package app.core;

import com.bytedance.applog.f;

import org.json.JSONObject;

public class UploadTask extends f {
    /**
     * Starts at 0, so the first check sends unless the hash of the info is itself 0.
     */
    public int lastSyncHash;

    public UploadTask(SendContext context) {
        super(context);
    }

    @Override
    public boolean f() {
        return true;
    }

    @Override
    public long g() {
        // 60 * 1000 = 60000; e returns the same value as a single-element array.
        return 60 * 1000;
    }

    @Override
    public String d() {
        return "up";
    }

    @Override
    public long[] e() {
        return new long[]{60 * 1000};
    }

    @Override
    public boolean c() {
        try {
            final HeaderBuilder headerBuilder = a_4.headerBuilder;
            final JSONObject info = AppEnv.getDeviceInfo();
            // Sync again only when the device info changed since the last successful sync
            if (headerBuilder.getSyncMode() != 0 && info != null) {
                int hash = info.hashCode();
                if (lastSyncHash != hash) {
                    SyncSender.send(a_4, 1, new JSONObject(), new ProgressListener() {
                        @Override
                        public void onSuccess() {
                            // Recomputes the hash from the same info object captured above.
                            lastSyncHash = info.hashCode();
                        }

                        @Override
                        public void onProgress(int subCode) {
                            Logger.error("sync error: " + subCode, null);
                        }
                    }, null, true);
                }
            }
            // Returns true whether a send was started or skipped, so the result does not show the
            // send's outcome; false comes only when this block throws.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
