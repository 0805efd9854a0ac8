/*
 * Holds app-wide settings in the default multi-process MMKV store through static methods, opening
 * the store again on each call. It covers the cached device id, logout version, several one-shot
 * flags (first start, play-method intro, pay agreement, device report, lottery tips), a
 * once-per-day popup gate and a daily sign-in streak with a total count. Generic put and get
 * methods allow any other key in the same store.
 */
package com.brirelio.basemodule.helper;

import android.text.TextUtils;

import com.brirelio.baselib.utils.CalendarUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;

import java.util.Date;

public class CommonConfig {
    public static final String KEY_DEVICE_ID = "key_device_id";
    public static final String KEY_LOGOUT_VERSION = "key_logout_version";
    public static final String KEY_DEVICE = "key_report_device";
    public static final String KEY_SIGN_IN_DAY = "key_sign_in_day";
    public static final String KEY_SIGN_IN_COUNT = "key_sign_in_count";
    public static final String KEY_SIGN_IN_TOTAL = "key_sign_in_total_count";
    public static final String KEY_LOTTERY_BUTTON_TIPS = "key_lottery_button_tips";
    public static final String KEY_POPUP_FIRST_START = "app_home_popup_first_start";
    public static final String KEY_PUSH_BUTTON = "key_push_button";
    public static final String KEY_LOTTERY_PRODUCTS_POP = "key_lottery_products_pop";
    public static final String KEY_YFS_PLAY_METHOD = "yfs_play_method_is_first_start";
    public static final String KEY_POPUP_PAY_AGREEMENT = "app_popup_pay_agreement";

    public static final String KEY_FIRST_START = "app_is_first_start";

    private static MMKV getDefault() {
        // Multi-process mode lets every process of the app read and write the same values, and no
        // crypt key is passed.
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
    }

    public static void put(String key, String value) {
        getDefault().putString(key, value);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, the same as getString(key, "").
        return getDefault().getString(key, "");
    }

    /**
     * 设置DeviceId
     *
     * @param deviceId 设备Id
     */
    public static void setDeviceId(String deviceId) {
        Logger.i("DeviceInfo Cache_DeviceId="+deviceId);
        getDefault().putString(KEY_DEVICE_ID, deviceId);
    }

    /**
     * 获取DeviceId
     *
     * @return 返回设备Id
     */
    public static String getDeviceId() {
        String deviceId = getDefault().getString(KEY_DEVICE_ID, "");
        Logger.i("DeviceInfo Cache_DeviceId_GET="+deviceId);
        return deviceId;
    }

    /**
     * 设置退出登录版本
     */
    public static void setLogoutVersion(long timestamp) {
        getDefault().putLong(KEY_LOGOUT_VERSION, timestamp);
    }

    /***
     * 获取退出登录版本
     */
    public static long getLogoutVersion() {
        // Returns 0 when no logout version has been stored.
        return getDefault().getLong(KEY_LOGOUT_VERSION, 0L);
    }

    public static void setFirstStart() {
        // The first-start flags read true until these setters store false; no dedicated method
        // sets them back to true.
        getDefault().putBoolean(KEY_FIRST_START, false);
    }

    public static void setFirstStartYfsPlayMethod() {
        getDefault().putBoolean(KEY_YFS_PLAY_METHOD, false);
    }

    public static void setCheckedPayAgreement(boolean checked) {
        getDefault().putBoolean(KEY_POPUP_PAY_AGREEMENT, checked);
    }


    public static boolean isCheckedPayAgreement() {
        return getDefault().getBoolean(KEY_POPUP_PAY_AGREEMENT, false);
    }

    public static boolean isYfsPlayMethodFirstStart() {
        return getDefault().getBoolean(KEY_YFS_PLAY_METHOD, true);
    }

    public static boolean isFirstStart() {
        return getDefault().getBoolean(KEY_FIRST_START, true);
    }

    /**
     * 设置已经上报
     */
    public static void setReported() {
        getDefault().putBoolean(KEY_DEVICE, true);
    }

    /**
     * 是已经上报
     *
     * @return 返回是否已经上报
     */
    public static boolean isReported() {
        // Reads false until setReported has been called once.
        return getDefault().getBoolean(KEY_DEVICE, false);
    }

    /**
     * Updates the daily sign-in streak. The first call ever sets the day, count 1 and total 1, and
     * a second call on the same day changes nothing. On a new day the total always grows, and the
     * streak grows only if the stored day is at most one day away; otherwise it restarts at 1. For
     * example, signing on days D and D+1 gives count 2 and total 2, and then on D+3 gives count 1
     * and total 3 (assuming getBetweenDay returns whole days).
     */
    public static void sign() {
        int oldCount = getDefault().getInt(KEY_SIGN_IN_COUNT, 0);
        int totalCount = getDefault().getInt(KEY_SIGN_IN_TOTAL, 0);
        String oldDay = getDefault().getString(KEY_SIGN_IN_DAY, "");
        String current = TimeHelper.format(System.currentTimeMillis(), TimeHelper.FORMAT_DAY);
        // An empty stored day means the user has never signed in.
        if (TextUtils.isEmpty(oldDay)) {
            getDefault().putString(KEY_SIGN_IN_DAY, current);
            getDefault().putInt(KEY_SIGN_IN_COUNT, 1);
            getDefault().putInt(KEY_SIGN_IN_TOTAL, 1);
            return;
        }
        if (TextUtils.equals(oldDay, current)) {
            return;
        }
        // The total counts every distinct sign-in day, whether or not the streak continues.
        getDefault().putInt(KEY_SIGN_IN_TOTAL, totalCount + 1);
        int count = 1;
        // Both dates are parsed from their day-formatted strings, so times within a day do not
        // affect the distance.
        Date currentDate = new Date(TimeHelper.parseDate(current, TimeHelper.FORMAT_DAY));
        Date oldDate = new Date(TimeHelper.parseDate(oldDay, TimeHelper.FORMAT_DAY));
        if (Math.abs(CalendarUtils.getBetweenDay(currentDate, oldDate)) <= 1) {
            count = oldCount + 1;
        }
        getDefault().putInt(KEY_SIGN_IN_COUNT, count);
        // The current day is stored last so the next call compares against it.
        getDefault().putString(KEY_SIGN_IN_DAY, current);
    }

    /**
     * 获取签到数
     *
     * @return 返回签到数
     */
    public static int getSignCount() {
        // The streak value is 0 before the first sign-in.
        return getDefault().getInt(KEY_SIGN_IN_COUNT, 0);
    }

    public static int getTotalSignCount() {
        return getDefault().getInt(KEY_SIGN_IN_TOTAL, 0);
    }

    public static boolean showLotteryButtonTips() {
        return getDefault().getBoolean(KEY_LOTTERY_BUTTON_TIPS, true);
    }

    public static void hideLotteryButtonTips() {
        getDefault().putBoolean(KEY_LOTTERY_BUTTON_TIPS, false);
    }

    /**
     * Stores a caller-supplied string that getKeyPopupFirstStart returns as-is, or an empty string
     * if it was never set.
     */
    public static void setKeyPopupFirstStart(String keyVersion){
        getDefault().putString(KEY_POPUP_FIRST_START, keyVersion);
    }

    public static String getKeyPopupFirstStart(){
        return getDefault().getString(KEY_POPUP_FIRST_START, "");
    }

    public static void setLotteryProductsPopupDate() {
        // Records today's formatted date so the lottery products popup is skipped for the rest of
        // the day.
        String currentDate = TimeHelper.format(System.currentTimeMillis(), TimeHelper.FORMAT_DAY);
        getDefault().putString(KEY_LOTTERY_PRODUCTS_POP, currentDate);
    }

    public static boolean isLotteryProductsPopup() {
        String variable = getDefault().getString(KEY_LOTTERY_PRODUCTS_POP, "");
        String currentDate = TimeHelper.format(System.currentTimeMillis(), TimeHelper.FORMAT_DAY);
        // True on any day whose formatted date differs from the stored one, including when nothing
        // has been stored yet.
        return !TextUtils.equals(variable, currentDate);
    }


    public static void putString(String key, String value){
        getDefault().putString(key, value);
    }

    /**
     * Generic accessors for any key in the same store, with a default chosen by the caller.
     */
    public static String getString(String key, String defaultValue){
        return getDefault().getString(key, defaultValue);

    }

    public static void putBoolean(String key, boolean value){
        getDefault().putBoolean(key, value);

    }

    public static boolean getBoolean(String key, boolean defaultValue){
        return getDefault().getBoolean(key, defaultValue);
    }

}
