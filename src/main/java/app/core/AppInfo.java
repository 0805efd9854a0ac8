package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name and code of the installed app.
 */
public final class AppInfo {

    private static AppInfo instance;

    private final String versionName;
    private final int versionCode;

    private AppInfo(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = info == null || info.versionName == null ? "" : info.versionName;
        versionCode = info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo(AppContextHolder.getContext());
        }
        return instance;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
