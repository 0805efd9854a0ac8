package com.brirelio.baselib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Money texts: currencyFormatNew shows at most two decimals without trailing zeros (12, 12.5,
 * 12.35), currencyFormatNew2 always two (12.00), currencyFormatNew3 whole units (coins).
 * Values are rounded half up; null counts as 0.
 */
public class BigDecimalUtils {

    public static String currencyFormatNew(BigDecimal value) {
        return format("0.##", value);
    }

    public static String currencyFormatNew2(BigDecimal value) {
        return format("0.00", value);
    }

    public static String currencyFormatNew3(BigDecimal value) {
        return format("0", value);
    }

    protected static String format(String pattern, BigDecimal value) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value == null ? BigDecimal.ZERO : value);
    }
}
