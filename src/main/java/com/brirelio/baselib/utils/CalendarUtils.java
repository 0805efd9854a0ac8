package com.brirelio.baselib.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic.
 */
public class CalendarUtils {

    /** Whole calendar days from start to end (negative when end is earlier). */
    public static int getBetweenDay(Date start, Date end) {
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / 86_400_000.0);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
