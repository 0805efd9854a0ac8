package app.core;

import android.content.Context;
import android.provider.Settings;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.OAIDException;

/**
 * The device id candidates (see DeviceID of the OAID library): the vendor OAID, the Android ID
 * and a GUID kept by the app.
 */
public final class DeviceIdProvider2 {

    private DeviceIdProvider2() {
    }

    /** The device id (see DeviceInfo2, which picks the first usable candidate). */
    public static String getDeviceId(Context context) {
        return DeviceInfo2.getDeviceId();
    }

    public static void fetchOaid(Context context, OaidCallback callback) {
        if (!DeviceID.supportedOAID(context)) {
            callback.onError(new OAIDException("OAID is not supported on this device"));
            return;
        }
        callback.onSuccess(DeviceID.getClientId());
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getGuid(Context context) {
        return DeviceID.getGUID(context);
    }
}
