// Stand-in for the JAnalytics SDK (not served): analytics are not collected; the calls are
// accepted.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public final class JAnalyticsInterface {

    private JAnalyticsInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setChannel(Context context, String channel) {
    }

    public static void initCrashHandler(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
