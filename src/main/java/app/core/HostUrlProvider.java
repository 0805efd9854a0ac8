package app.core;

import android.text.TextUtils;

import com.brirelio.qeforce.BuildConfig;

/**
 * The backend host and the feature switches of this build. The host is the one the system
 * property qeforce.host names, else BuildConfig.HOST.
 */
public final class HostUrlProvider {

    public static final String HOST_PROPERTY = "qeforce.host";

    private HostUrlProvider() {
    }

    public static String getHostUrl() {
        String host = System.getProperty(HOST_PROPERTY);
        return TextUtils.isEmpty(host) ? BuildConfig.HOST : host;
    }

    /** True while the app talks to the development host. */
    public static boolean isTestHost() {
        return TextUtils.equals(getHostUrl(), BuildConfig.DEV_HOST);
    }

    /** True while the app talks to any host other than the production one. */
    public static boolean useAlternateHost() {
        return !TextUtils.equals(getHostUrl(), BuildConfig.HOST);
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /** The lottery ("luck draw") shop tab. */
    public static boolean isShopEnabled() {
        return BuildConfig.HAS_LOTEERY;
    }

    /** The home, output and message tabs of the award-products (YFS) part. */
    public static boolean isMainTabsEnabled() {
        return BuildConfig.HAS_YFS;
    }

    /** The tab of the opened-lottery web page. */
    public static boolean isLotteryEnabled() {
        return BuildConfig.HAS_LOTTERY_OPEN;
    }

    /** The daily popup advertises award-products welfare, so it is skipped without that part. */
    public static boolean shouldSkipDailyPopup() {
        return !BuildConfig.HAS_YFS;
    }
}
