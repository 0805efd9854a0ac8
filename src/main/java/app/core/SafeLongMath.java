/*
 * Declares long arithmetic operations together with a limit, a conversion to DurationValue and a
 * flag reporting overflow.
 */
package app.core;

public interface SafeLongMath {

    long getLimit();

    long add(long augend, long addend);

    long subtract(long minuend, long subtrahend);

    long multiply(long multiplicand, long multiplier);

    long negate(long subtrahend);

    long divide(long dividend, long divisor);

    long remainder(long dividend, long divisor);

    long absoluteValue(long subtrahend);

    DurationValue toDurationValue(long value);

    boolean isOverflowed();
}
