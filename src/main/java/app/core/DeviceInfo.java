package app.core;

import android.os.Build;

/**
 * The device for the logs: maker, model and Android version.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
