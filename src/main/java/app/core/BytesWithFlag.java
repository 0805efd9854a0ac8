/*
 * Pairs a byte array with a flag telling whether its bytes are compressed; both fields are final.
 */
package app.core;

public final class BytesWithFlag {
  public final boolean compressed;
  public final byte[] data;

  public BytesWithFlag(boolean compressed, byte[] data) {
    this.compressed = compressed;
    this.data = data;
  }

  public byte[] getData() {
    return this.data;
  }

  public boolean isCompressed() {
    return this.compressed;
  }
}
