/*
 * Formats and parses dates with shared SimpleDateFormat instances and schedules one-shot callbacks
 * on the main thread with RxJava timers. SimpleDateFormat is not thread-safe, so the methods that
 * use a formatter directly are synchronized on the class. A date that cannot be parsed turns into
 * 0 millis rather than an exception. That 0 carries into the compare and relative-time helpers.
 */
package com.brirelio.basemodule.helper;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.core.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public interface TickCallback { void onTick(); }
    public interface DoneCallback { void onDone(); }

    /**
     * Short weekday labels, with Sunday at index 0 through Saturday at index 6.
     */
    public static final String[] WEEK_DAYS = new String[]{
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        new SimpleDateFormat("MM-dd HH:mm");
    }

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat TIME_HM = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat TIME_MS = new SimpleDateFormat("mm:ss");
    public static final SimpleDateFormat TIME_HMS = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat DATE_SHORT = new SimpleDateFormat("yyyy-M-d");
    public static final SimpleDateFormat DAY_MONTH = new SimpleDateFormat("d/M");

    public static synchronized String formatDateTime(long msecs) {
        return DATE_TIME_FORMAT.format(msecs);
    }

    public static synchronized String formatDate(long msecs, SimpleDateFormat fmt) {
        return fmt.format(msecs);
    }

    public static synchronized String nowDateTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    /**
     * Formats the current date without its time, then parses it back, which gives local midnight
     * of today in millis.
     */
    public static synchronized long todayMillis() {
        long date = parseDate(DATE_FORMAT.format(new Date()), DATE_FORMAT);
        return date;
    }

    /**
     * The result is 1 for a date before today, 0 for today and -1 for a later date. An unparseable
     * string becomes 0 millis and so gives 1.
     */
    public static int compareWithToday(String dateString) {
        long date = parseDate(dateString, DATE_FORMAT);
        return Long.compare(todayMillis(), date);
    }

    /**
     * Needs the full date-time format. The result is 1 when the time is already past, otherwise 0
     * or -1, and unparseable input gives 1.
     */
    public static int compareWithNow(String dateTimeString) {
        long date = parseDate(dateTimeString);
        return Long.compare(System.currentTimeMillis(), date);
    }

    public static String formatRelativeTime(Context context, String dateString) {
        long date = parseDate(dateString);
        return TimeUtils.formatFriendlyTime(context, date);
    }

    public static long parseDate(String dateString) {
        return parseDate(dateString, DATE_TIME_FORMAT);
    }

    /**
     * A ParseException is printed and 0 is returned, so callers cannot tell a failed parse from
     * the epoch.
     */
    public static synchronized long parseDate(String dateString, SimpleDateFormat dateFormat) {
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : 0;
    }

    // ====== Disposable 调度 ======
    private static void invokeTick(TickCallback callback, Long v) throws Exception {
        if (null != callback) callback.onTick();
    }

    private static void invokeDone(DoneCallback callback, Long v) throws Exception {
        if (null != callback) callback.onDone();
    }

    /**
     * Emits once after one second and runs the callback on the main thread. A null callback is
     * allowed and skipped. Disposing the result before it fires cancels the callback.
     */
    public static Disposable delayOneSecond(TickCallback callback) {
        return Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> invokeTick(callback, v));
    }

    /**
     * Same as delayOneSecond, with the delay given by the caller in milliseconds.
     */
    public static Disposable delayThen(long delayMs, DoneCallback callback) {
        return Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> invokeDone(callback, v));
    }
}
