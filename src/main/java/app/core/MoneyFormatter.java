package app.core;

import com.brirelio.baselib.utils.BigDecimalUtils;

import java.math.BigDecimal;

/**
 * Money texts under the names app.core code uses (see BigDecimalUtils): format and formatAmount
 * show at most two decimals without trailing zeros, formatShort always two, formatDecimal,
 * formatCompact and formatDiscount (ratings and discounts such as 8.5) at most one.
 */
public class MoneyFormatter extends BigDecimalUtils {

    public static String format(BigDecimal value) {
        return currencyFormatNew(value);
    }

    public static String formatAmount(BigDecimal value) {
        return currencyFormatNew(value);
    }

    public static String formatShort(BigDecimal value) {
        return currencyFormatNew2(value);
    }

    public static String formatDecimal(BigDecimal value) {
        return format("0.#", value);
    }

    public static String formatCompact(BigDecimal value) {
        return format("0.#", value);
    }

    public static String formatDiscount(BigDecimal value) {
        return format("0.#", value);
    }
}
