package app.core;

import com.brirelio.qeforce.BuildConfig;

/**
 * The device id (see DeviceInfo2) under the name some app.core code uses, and the build flag the
 * image viewer checks.
 */
public class DeviceUtils extends DeviceInfo2 {

    /** Set in debug builds of the app. */
    public static final class Flag {
        private Flag() {
        }

        public static boolean isEnabled() {
            return BuildConfig.DEBUG;
        }
    }
}
