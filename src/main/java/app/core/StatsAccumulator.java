package app.core;

import com.google.common.math.Stats;
import com.google.common.primitives.Doubles;

import java.util.Iterator;

/**
 * A mutable object which accumulates double values and tracks some useful statistics about
 * the values.
 *
 * <p>To produce a {@link Stats} object from this data, call {@link #toStats()}.
 */
public final class StatsAccumulator {
  public long count = 0;
  public double mean = 0.0;
  public double sumOfSquaresOfDeltas = 0.0;
  /**
   * min and max stay NaN until the first value arrives. After that, Math.min and Math.max carry
   * any NaN forward.
   */
  public double min = Double.NaN;
  public double max = Double.NaN;

  /**
   * Adds the given value to the dataset.
   *
   * <p>Once a non-finite value has been added, the sum of squares of deltas is {@code NaN}.
   */
  public void add(double value) {
    // The first value sets mean, min and max directly, with no delta.
    if (count == 0) {
      count = 1;
      mean = value;
      min = value;
      max = value;
      if (!Doubles.isFinite(value)) {
        sumOfSquaresOfDeltas = Double.NaN;
      }
    } else {
      count++;
      if (Doubles.isFinite(value) && Doubles.isFinite(mean)) {
        // This is a running update. For example, adding 4 after 2 gives delta 2, mean 3, and adds
        // 2 * (4 - 3) = 2 to the sum of squares.
        double delta = value - mean;
        mean = mean + delta / count;
        sumOfSquaresOfDeltas += delta * (value - mean);
      } else {
        // Once a non-finite value is involved, the mean comes from mergeNaNAware, and the sum of
        // squares stays NaN for good.
        mean = mergeNaNAware(mean, value);
        sumOfSquaresOfDeltas = Double.NaN;
      }
      min = Math.min(min, value);
      max = Math.max(max, value);
    }

  }

  /**
   * Adds the given values to the dataset.
   */
  public void addAll(Iterable<? extends Number> values) {
    for (Number value : values) {
      add(value.doubleValue());
    }
  }

  /**
   * Adds the given values to the dataset.
   */
  public void addAll(Iterator<? extends Number> values) {
    while (values.hasNext()) {
      add(values.next().doubleValue());
    }
  }

  /**
   * Adds the given values to the dataset.
   */
  public void addAll(double... values) {
    for (double value : values) {
      add(value);
    }
  }

  /**
   * Adds the given values to the dataset.
   */
  public void addAll(int... values) {
    for (int value : values) {
      add(value);
    }
  }

  /**
   * Adds the given values to the dataset.
   */
  public void addAll(long... values) {
    for (long value : values) {
      add(value);
    }
  }

  /**
   * Returns an immutable snapshot of the current statistics.
   */
  public Stats toStats() {
    return new Stats(count, mean, sumOfSquaresOfDeltas, min, max);
  }

  public static double mergeNaNAware(double a, double b) {
    // If a is finite, the result is b. If only b is finite, a is kept. Two different non-finite
    // values, such as +∞ and -∞, give NaN.
    return Doubles.isFinite(a) ? b : (Doubles.isFinite(b) ? a : (a != b ? Double.NaN : a));
  }

}
