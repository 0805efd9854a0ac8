// Stand-in for the Android_CN_OAID library (not served): no vendor OAID service is reachable, so
// OAID is reported unsupported. The client id is then, as in the library, the Android ID, else a
// random GUID kept in the app's preferences.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceID {

    private static Application application;

    private DeviceID() {
    }

    public static void register(Application app) {
        application = app;
    }

    public static boolean supportedOAID(Context context) {
        return false;
    }

    /**
     * Empty until register() was called.
     */
    public static String getClientId() {
        if (application == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? getGUID(application) : androidId;
    }

    public static synchronized String getGUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("oaid_device_id", Context.MODE_PRIVATE);
        String guid = preferences.getString("guid", null);
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}
