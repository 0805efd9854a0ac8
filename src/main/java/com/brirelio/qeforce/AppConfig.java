/*
 * Read-only app settings. Most accessors return build-time `BuildConfig` constants: hosts,
 * agreement URLs, version data and feature flags. Two checks instead compare the installed package
 * name at runtime to tell app variants apart, and one helper prepares a cache directory for
 * compressed images. The package checks go through `Utils.getApp()`, so they need the application
 * to be set up there before they are called.
 */
package com.brirelio.qeforce;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import com.brirelio.baselib.utils.FileUtils;
import com.brirelio.baselib.utils.Utils;

public final class AppConfig {

    /**
     * The leading and trailing slashes make the returned path end in a separator, ready to have
     * file names appended.
     */
    static final String IMAGE_COMPRESS_DIR = "/image_compressed/";

    public static boolean needLogout() {
        return BuildConfig.NEED_LOGOUT;
    }

    /**
     * This reads the installed package name at runtime, not `BuildConfig.APPLICATION_ID`, so the
     * answer follows the app actually running.
     */
    public static boolean isMPlus() {
        return TextUtils.equals("com.brirelio.getmoney", Utils.getApp().getPackageName());
    }

    public static boolean isSeeMoe() {
        return TextUtils.equals("com.brirelio.qeforce", Utils.getApp().getPackageName());
    }

    public static String buildType() {
        return BuildConfig.BUILD_TYPE;
    }

    public static boolean isLocal() {
        return TextUtils.equals("local", BuildConfig.FLAVOR);
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    public static String getLocalAdId() {
        // The ad id is picked according to `isMPlus`, so it depends on the installed package.
        return isMPlus() ? "YOUR_MPLUS_AD_ID" : "YOUR_AD_ID";
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean hasYfs() {
        return BuildConfig.HAS_YFS;
    }

    public static String getHostUrl() {
        return BuildConfig.HOST;
    }

    public static String getDevUrl() {
        return BuildConfig.DEV_HOST;
    }

    public static String getDownloadUrl() {
        return BuildConfig.DOWNLOAD_URL;
    }

    public static String getVipServiceUrl() {
        return BuildConfig.VIP_SERVICE_URL;
    }

    public static String getVipPayAgreementUrl() {
        return BuildConfig.VIP_AGREEMENT_URL;
    }

    public static String getAgreement() {
        return BuildConfig.AGREEMENT;
    }

    public static String getPrivacy() {
        return BuildConfig.PRIVACY;
    }

    /**
     * Returns "" when there is no external cache dir, such as when shared storage is unavailable,
     * or when the folder cannot be created. Callers must check for an empty result. Otherwise the
     * result is, for example, "<externalCache>/image_compressed/".
     */
    public static String getCompressedImageCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return "";
        }
        String path = cacheDir.getAbsolutePath() + IMAGE_COMPRESS_DIR;
        // The folder is created on each call if it is missing, so the path is ready even if the
        // cache was cleared.
        boolean orExistsDir = FileUtils.createOrExistsDir(path);
        return orExistsDir ? path : "";
    }

    public static boolean hasLottery() {
        // Backed by the `HAS_LOTEERY` constant as it is spelled in `BuildConfig`.
        return BuildConfig.HAS_LOTEERY;
    }

    public static boolean hasLotteryOpen() {
        return BuildConfig.HAS_LOTTERY_OPEN;
    }
}
