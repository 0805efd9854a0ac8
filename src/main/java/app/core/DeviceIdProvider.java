/*
 * Supplies a per-install device id from the SharedPreferences passed as the first loader argument.
 * The first time none is stored, it generates a random UUID and saves it under "cdid".
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceIdProvider {
    public static ArgsLoader<String> deviceIdLoader = new ArgsLoader<String>() {
        @Override
        public String load(Object[] args) {
            SharedPreferences sp = (SharedPreferences) args[0];

            String deviceID;
            deviceID = sp.getString("cdid", "");
            // A missing key yields the empty default, so an absent value and a blank one both lead
            // to a new id.
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = UUID.randomUUID().toString();
                TextBuildUtils.saveString(sp, "cdid", deviceID);
            }

            return deviceID;
        }
    };
}
