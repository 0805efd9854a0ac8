/*
 * Narrows a long to a byte, throwing IllegalArgumentException outside -128 to 127.
 */
package app.core;

import static com.google.common.base.Preconditions.checkArgument;

public final class ByteConverter {
  public static byte toByteChecked(long value) {
    byte result = (byte) value;
    checkArgument(result == value, "Out of range: %s", value);
    return result;
  }
}
