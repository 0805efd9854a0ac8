package app.core;

/**
 * A class for arithmetic.
 */
public final class MathUtils {

  /**
   * Returns the smallest power of two greater than or equal to {@code x}.
   */
  public static int roundUpToPowerOfTwo(int x) {
    // Shift counts are taken mod 32, so this is 1 << (32 - nlz(x - 1)). For example, x = 5 gives 4
    // → nlz 29 → 8, and x = 1 gives 1.
    return 1 << -Integer.numberOfLeadingZeros(x - 1);
  }
}
