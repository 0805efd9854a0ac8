package com.brirelio.baselib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen size in pixels: the real size of the default display when the app context is known,
 * else the size of the system display metrics.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        Point size = getSize();
        return size != null ? size.x : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        Point size = getSize();
        return size != null ? size.y : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private static Point getSize() {
        Context app = Utils.getAppOrNull();
        if (app == null) {
            return null;
        }
        WindowManager manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return null;
        }
        Point point = new Point();
        manager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
