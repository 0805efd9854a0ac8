// Stand-in for TUIKit (Tencent IM UI kit, not served): the time shown for a message or conversation: the time
// of day today, the weekday within this week, month/day within this year, else the full date.
package com.tencent.qcloud.tuicore.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar week = (Calendar) day.clone();
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        if (week.after(day)) {
            week.add(Calendar.WEEK_OF_YEAR, -1);
        }
        Calendar year = (Calendar) day.clone();
        year.set(Calendar.DAY_OF_YEAR, 1);
        String pattern;
        if (date.getTime() >= day.getTimeInMillis()) {
            pattern = "HH:mm";
        } else if (date.getTime() >= week.getTimeInMillis()) {
            pattern = "EEEE";
        } else if (date.getTime() >= year.getTimeInMillis()) {
            pattern = "MM/dd";
        } else {
            pattern = "yyyy/MM/dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
