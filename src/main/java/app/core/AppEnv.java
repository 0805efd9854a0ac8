package app.core;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start of the ad-attribution statistics SDK (not rebuilt: it only keeps what the app hands it,
 * the configuration and the device's OAID, and reports no data).
 */
public final class AppEnv {

    @Nullable
    private static OaidConfig initConfig;
    @Nullable
    private static String oaid;

    private AppEnv() {
    }

    public static synchronized void init(Context context, OaidConfig config) {
        initConfig = config;
    }

    public static synchronized void setOaid(String deviceOaid) {
        oaid = deviceOaid;
    }

    @Nullable
    public static synchronized OaidConfig getInitConfig() {
        return initConfig;
    }

    /** The anti-cheating checks of the SDK are not available here. */
    public static boolean isAntiCheatingAllowed() {
        return false;
    }

    /** What the SDK knows of this device: its OAID. */
    public static synchronized JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("oaid", oaid == null ? "" : oaid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }
}
