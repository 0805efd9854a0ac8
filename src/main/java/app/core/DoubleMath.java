/*
 * Static helpers on doubles: clamping to non-negative and reading the significand bits from the
 * IEEE 754 layout.
 */
package app.core;

public final class DoubleMath {
   public static double clampPositive(double x) {
      com.google.common.base.Preconditions.checkArgument(!Double.isNaN(x));
      return x > (double)0.0F ? x : (double)0.0F;
   }

   public static long getSignificandBits(double x) {
      com.google.common.base.Preconditions.checkArgument(isNormal(x), "not a normal value");
      int exponent = Math.getExponent(x);
      long bits = Double.doubleToRawLongBits(x);
      bits &= 4503599627370495L;
      // A subnormal input (exponent -1023) is shifted left one bit; otherwise the implicit leading
      // bit 2^52 is set.
      return exponent == -1023 ? bits << 1 : bits | 4503599627370496L;
   }

   public static boolean isNormal(double x) {
      // Accepts every finite value; infinity and NaN report exponent 1024.
      return Math.getExponent(x) <= 1023;
   }
}
