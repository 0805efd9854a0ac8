/*
 * Turns counts into short display strings. format switches to 亿 from 100,000,000 and to 万 from
 * 10,000, and drops the decimal when the value is close to a whole number. formatByEng,
 * formatWithComma, formatStr and formatSponsor lay out counts in other ways. Zero and negative
 * counts give the caller's placeholder (default "-"), except in formatStr, which gives "0". The
 * float helpers compare values with a 1e-6 tolerance.
 */
package com.brirelio.baselib.utils;

import java.util.Locale;

/**
 * 整型格式化，将整数格式化成超过一万就以万为单位显示
 */
public class NumberUtils {
    private static final String NAN = "-";

    private static final int THOUSAND = 1000; // 千
    private static final int TEN_THOUSAND = 10000; //一万
    public static final int MILLION = 1000000; // 百万
    public static final int HUNDRED_MILLION = 100000000; // 一亿
    private static final double DEFAULT_DELTA = 1e-6;

    public static String format(String likes, String nai) {
        try {
            // Long.parseLong throws NumberFormatException on null, empty, decimal or out-of-range
            // text, so all of these return nai.
            long count = Long.parseLong(likes);
            return format(count, nai);
        } catch (NumberFormatException e) {
            return nai;
        }
    }

    public static String format(String likes) {
        return format(likes, NAN);
    }

    public static String format(long count, String nan) {
        if (count >= HUNDRED_MILLION) {
            float f = count / (float) HUNDRED_MILLION;
            double v = f % 1;
            // A fraction of at least 0.95 or at most 0.049 prints rounded to a whole number:
            // 196,000,000 gives 1.96 and "2亿", while 123,456,789 gives about 1.23 and "1.2亿".
            if (v >= 0.95 || v <= 0.049) {
                return String.format(Locale.CHINA, "%.0f亿", f);
            }
            return String.format(Locale.CHINA, "%.1f亿", f);
        } else if (count >= HUNDRED_MILLION - 500) {
            return "1亿";
        } else if (count >= TEN_THOUSAND) {
            float f = count / (float) TEN_THOUSAND;
            double v = f % 1;
            // The same rounding applies to 万: 19,600 gives "2万", 10,400 gives "1万" and 12,345
            // gives "1.2万".
            if (v >= 0.95 || v <= 0.049) {
                return String.format(Locale.CHINA, "%.0f万", f);
            }
            return String.format(Locale.CHINA, "%.1f万", f);
        } else if (count > 0) {
            return String.valueOf(count);
        } else {
            return nan;
        }
    }


    /**
     * 英文方式显示
     */
    public static String formatByEng(long count, String nan) {
        if (count >= TEN_THOUSAND) {
            // Locale.US keeps a dot as the decimal separator: 12,345 gives "1.2w" and 1,500 gives
            // "1.5k".
            return String.format(Locale.US, "%.1f%s", count / (float) TEN_THOUSAND, "w");
        } else if (count >= THOUSAND) {
            return String.format(Locale.US, "%.1f%s", count / (float) THOUSAND, "k");
        } else if (count > 0) {
            return String.valueOf(count);
        } else {
            return nan;
        }
    }

    public static String formatWithComma(long count, String nan) {
        if (count >= TEN_THOUSAND) {
            // Grouping separators appear in the 万 value too, e.g. 123,456,789 gives "12,345.7万",
            // while below 10,000 a count of 9,999 gives "9,999".
            return String.format(Locale.CHINA, "%,.1f万", count / (double) TEN_THOUSAND);
        } else if (count > 0) {
            return String.format(Locale.CHINA, "%,d", count);
        } else {
            return nan;
        }
    }

    public static String formatStr(int count) {
        //计算
        int i = TEN_THOUSAND;
        // From 1,000,000 up, the 万 count is truncated by integer division and grouped, e.g.
        // 12,345,678 gives "1,234W"; from 10,000 one decimal is kept, e.g. 15,000 gives "1.5W".
        if (count >= i * 100) {
            int c = count / i;
            return String.format(Locale.CHINA, "%,dW", c); //xxx
        } else if (count >= i) {

            float transformWan = ((float) count) / ((float) i);

            return String.format(Locale.CHINA, "%.1fW", transformWan); //xx.xW
        } else if (count > 0) {
            return String.valueOf(count); // < 1W
        } else {
            return "0";
        }
    }

    public static String formatSponsor(int count, String nan) {
        if (count >= TEN_THOUSAND) {
            // Any count of 10,000 or more gives this fixed text instead of a number.
            return String.format(Locale.CHINA, "一万名外");
        } else if (count > 0) {
            return String.valueOf(count);
        } else {
            return nan;
        }
    }

    public static String format(long c) {
        return format(c, NAN);
    }

    public static String format(int c) {
        return format((long) c, NAN);
    }

    public static String format(int c, String nan) {
        return format((long) c, nan);
    }

    /**
     * 1e-6精度
     */
    public static boolean equals(float a, float b) {
        // Double.compare catches exact matches, including two NaNs or two equal infinities whose
        // difference would be NaN; otherwise the float difference, widened to double, must lie
        // within 1e-6.
        return Double.compare(a, b) == 0 || considerZero(a - b, DEFAULT_DELTA);
    }

    /**
     * 值加权做0
     *
     * @see #considerZero(double, double)
     */
    public static boolean considerZero(double value) {
        return considerZero(value, DEFAULT_DELTA);
    }

    public static boolean considerZero(double value, double delta) {
        // The bound is inclusive, and NaN never passes because Math.abs(NaN) <= delta is false.
        return Math.abs(value) <= delta;
    }

}
