package com.brirelio.baselib.utils;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;

public class DeviceUtils {

    /**
     * The callback runs only when OAID is unsupported, receiving the client ID.
     */
    public static void getDeviceId(Context context, Callback callback) {
        if (!DeviceID.supportedOAID(context)) {
            callback.onComplete(DeviceID.getClientId());
        }
    }

    public interface Callback {
        void onComplete(String id);
    }

    /**
     * A device-wide switch, off until turned on; while on, the image viewer's video controls keep their state
     * when a video is dragged.
     */
    public static final class Flag {
        public static volatile boolean enabled;

        public static boolean isEnabled() {
            return enabled;
        }
    }
}
