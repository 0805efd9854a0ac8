/*
 * Detects double clicks by keeping the two latest click times in a shared static array.
 */
package app.core;

import android.os.SystemClock;

public final class ClickThrottle {
    public static final long[] lastClickTimes = new long[2];

    /**
     * 是否快速连续点击两次
     *
     * @return true快速点击
     */
    public static boolean isRapidClick() {
        return isRapidClickWithin(1500);
    }

    /**
     * 是否在指定时间内点击了两次
     *
     * @return true在指定时间内快速点击了两次
     */
    public static boolean isRapidClickWithin(int intervalTimeMillis) {
        // Shift the previous time into slot 0 and record now in slot 1; with a 1500 ms window,
        // clicks at 1000 and 2000 ms give true.
        System.arraycopy(lastClickTimes, 1, lastClickTimes, 0, lastClickTimes.length - 1);
        lastClickTimes[lastClickTimes.length - 1] = SystemClock.uptimeMillis();
        return lastClickTimes[0] >= (SystemClock.uptimeMillis() - intervalTimeMillis);
    }
}
