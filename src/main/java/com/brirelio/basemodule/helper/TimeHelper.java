/*
 * Parses and formats time strings with a set of shared SimpleDateFormat patterns, compares parsed
 * times with the current moment or with today's local midnight, and starts repeating timers. The
 * parse and format methods are synchronized on the class because the formatters are shared static
 * instances that keep mutable state, and the helpers here that are not synchronized reach those
 * formatters only through them. Each timer delivers its ticks on the Android main thread and keeps
 * running until the caller disposes the Disposable it returns.
 */
package com.brirelio.basemodule.helper;

import android.content.Context;

import com.brirelio.baselib.utils.TimeUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeHelper {
    /**
     * Default pattern for server time strings; parseDate(String), format(long) and getCurrentTime
     * all use it.
     */
    public static final SimpleDateFormat FORMAT_PARSE_SEVER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FORMAT_MM_DD_HH_MM = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat FORMAT_TIME_TWO = new SimpleDateFormat("mm:ss");

    public static final SimpleDateFormat FORMAT_TIME_THREE = new SimpleDateFormat("HH:mm:ss");

    public static final SimpleDateFormat FORMAT_YEAR_DAY = new SimpleDateFormat("yyyy-M-d");
    public static final SimpleDateFormat FORMAT_DAY_STYLE = new SimpleDateFormat("d/M");

    /**
     * Seven labels, with index 0 holding Sunday's.
     */
    public static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public interface MillTimeEvent {
        void onEvent();
    }

    public interface SecondsTimeEvent {
        void onEvent();
    }

    public static long parseDate(String date) {
        return parseDate(date, FORMAT_PARSE_SEVER);
    }

    /**
     * A string that does not match the pattern yields 0, the epoch, rather than an exception, so
     * callers get a number even for bad input.
     */
    public synchronized static long parseDate(String time, SimpleDateFormat simpleDateFormat) {
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : 0;
    }

    public static String parseAndFormatDate(Context context, String date) {
        return TimeUtils.formatRelativeTimeStyle1(context, parseDate(date));
    }

    /**
     * 当天零点的时间戳
     */
    public synchronized static long getCurrentZero() {
        // Formatting now with the day-only pattern and parsing it back drops the time of day,
        // which gives the timestamp of local midnight today.
        SimpleDateFormat format = FORMAT_DAY;
        return parseDate(format.format(new Date()), format);
    }

    public static int compareDate(String date) {
        long time = parseDate(date);
        // Returns 1 when the time is before today's midnight (an unparseable string, which becomes
        // 0, also lands here), 0 when it is exactly midnight, and -1 for any later time, including
        // later today.
        return Long.compare(getCurrentZero(), time);
    }

    public static int compareDay(String day) {
        long time = parseDate(day, FORMAT_DAY);
        return Long.compare(getCurrentZero(), time);
    }

    public static int compareTime(String date) {
        long time = parseDate(date);
        return Long.compare(System.currentTimeMillis(), time);
    }

    public synchronized static String format(long millTime) {
        return FORMAT_PARSE_SEVER.format(millTime);
    }

    public synchronized static String format(long millTime, SimpleDateFormat format) {
        return format.format(millTime);
    }

    public synchronized static String getCurrentTime() {
        return FORMAT_PARSE_SEVER.format(System.currentTimeMillis());
    }

    public static Disposable startTiming(SecondsTimeEvent event) {
        // Flowable.interval emits its first tick one second after subscribing and keeps ticking
        // until disposed; a null event still leaves the timer running, it just does nothing on
        // each tick.
        return Flowable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (event != null) {
                        event.onEvent();
                    }
                });
    }

    public static Disposable startTimingByMill(long intervalMill, MillTimeEvent event) {
        return Flowable.interval(intervalMill, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (event != null) {
                        event.onEvent();
                    }
                });
    }

}
