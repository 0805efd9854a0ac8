/*
 * Hands back a client ID through the callback, but only when OAID is not supported for the
 * context; otherwise the callback is not invoked here.
 */
package com.brirelio.baselib.utils;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;

public class DeviceUtils {

    public static void getDeviceId(Context context, Callback callback) {
        if (!DeviceID.supportedOAID(context)) {
            callback.onComplete(DeviceID.getClientId());
        }
    }

    public interface Callback {
        void onComplete(String id);
    }
}
