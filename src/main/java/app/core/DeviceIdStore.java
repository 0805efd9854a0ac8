package app.core;

import com.brirelio.basemodule.helper.CommonConfig;

/**
 * The device-wide settings under the names app.core code uses (see CommonConfig, which keeps them
 * in MMKV): device id, first start (privacy consent still pending), pay agreement, daily popup
 * date, logout version, play-method intro.
 */
public class DeviceIdStore extends CommonConfig {

    public static void saveClientId(String deviceId) {
        setDeviceId(deviceId);
    }

    public static String getClientId() {
        return getDeviceId();
    }

    /** True until the app passed its first start (the privacy consent). */
    public static boolean isNightMode() {
        return isFirstStart();
    }

    /** The first start is over: the main screen was reached. */
    public static void init() {
        setFirstStart();
    }

    public static boolean isBuyAgreementChecked() {
        return isCheckedPayAgreement();
    }

    public static void setBuyAgreementChecked(boolean checked) {
        setCheckedPayAgreement(checked);
    }

    public static boolean isAgreementAccepted() {
        return isCheckedPayAgreement();
    }

    public static void setAgreementAccepted(boolean accepted) {
        setCheckedPayAgreement(accepted);
    }

    public static String getLastPopupDate() {
        return getKeyPopupFirstStart();
    }

    public static void setLastPopupDate(String date) {
        setKeyPopupFirstStart(date);
    }

    /** The play-method intro was shown. */
    public static void markPopupShown() {
        setFirstStartYfsPlayMethod();
    }

    public static String getStoredString(String key) {
        return getString(key);
    }

    public static void storeString(String key, String value) {
        putString(key, value);
    }

    public static long getStoredVersionCode() {
        return getLogoutVersion();
    }

    public static void storeVersionCode(long versionCode) {
        setLogoutVersion(versionCode);
    }
}
