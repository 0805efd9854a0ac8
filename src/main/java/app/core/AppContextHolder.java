package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brirelio.baselib.utils.Utils;

/**
 * The application and the activity in front, under the names app.core code uses (see
 * com.brirelio.baselib.utils.Utils, which keeps them).
 */
public class AppContextHolder extends Utils {

    public static Application getApplication() {
        return getApp();
    }

    public static Context getContext() {
        return getApp();
    }

    /** The activity in front, else the application. */
    public static Context getTopContext() {
        return getTopActivityOrApp();
    }

    /** The activity in front, or null when none is alive. */
    public static Context getCurrentContext() {
        return getTopActivity();
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
