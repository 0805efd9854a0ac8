package com.brirelio.baselib.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times: now, and how long ago a moment was, as people read it.
 */
public class TimeUtils {

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    /** Seconds since the epoch, as text. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 刚刚 (under a minute), n分钟前, n小时前 (today), 昨天 HH:mm, MM-dd HH:mm this year, else
     * yyyy-MM-dd.
     */
    public static String formatRelativeTimeStyle1(Context context, long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < 60_000L) {
            return "刚刚";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayDiff = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            if (diff < 3_600_000L) {
                return diff / 60_000L + "分钟前";
            }
            return diff / 3_600_000L + "小时前";
        }
        if (sameYear && dayDiff == 1) {
            return "昨天 " + format("HH:mm", millis);
        }
        return format(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd", millis);
    }

    public static String formatFriendlyTime(Context context, long millis) {
        return formatRelativeTimeStyle1(context, millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
