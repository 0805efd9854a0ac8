package app.core;

import java.io.IOException;

/**
 * Checks whether input data starts with an EBML header whose child elements fill it exactly.
 */
public final class EbmlProbe {

  private static final int ID_EBML = 0x1A45DFA3;

  /**
   * A buffer to read and store var ints until they can be processed.
   */
  public final g71 buffer = new g71(8);

  /**
   * Number of bytes of the input read so far.
   */
  public int position;

  /**
   * Reads a variable integer (var int) from the input.
   *
   * @param input The input to read from.
   * @return The variable integer value, or {@link Long#MIN_VALUE} if its first byte is zero.
   * @throws IOException If reading from the input fails.
   */
  public final long readVint(i10 input) throws IOException {
    // The count of leading zero bits in the first byte gives the number of extra bytes. For
    // example, 0x81 reads as 1 with no extra bytes, and 0x40 0x02 reads as 2.
    input.n(this.buffer.d(), 0, 1);
    int firstByte = this.buffer.d()[0] & 0xFF;
    // A zero first byte has no marker bit, and the mask loop would never stop.
    if (firstByte == 0) {
      return Long.MIN_VALUE;
    }
    int mask = 0x80;
    int extraBytes = 0;
    while ((firstByte & mask) == 0) {
      mask >>= 1;
      extraBytes++;
    }
    // Clears the marker bit, so only the value bits of the first byte remain.
    int varint = firstByte & ~mask;
    input.n(this.buffer.d(), 1, extraBytes);
    for (int i = 0; i < extraBytes; i++) {
      varint = (this.buffer.d()[i + 1] & 0xFF) + (varint << 8);
    }
    this.position += extraBytes + 1;
    return varint;
  }

  /**
   * Searches the first bytes of the input for the EBML header ID and checks that the elements
   * following it use up exactly the header's reported size.
   *
   * @param input The input to read from.
   * @return Whether the input starts with a valid EBML header.
   * @throws IOException If reading from the input fails.
   */
  public boolean probeEbml(i10 input) throws IOException {
    long inputLength = input.b();
    // The search for the header ID covers at most 1024 bytes, or the input length when it is known
    // and shorter.
    long maxProbeSize = (inputLength == -1L || inputLength > 1024)
        ? 1024
        : inputLength;
    int maxProbeSizeInt = (int) maxProbeSize;

    long id;
    input.n(buffer.d(), 0, 4);
    id = this.buffer.F();
    position = 4;
    // Slides a 4-byte window forward one byte at a time. position counts the bytes consumed so
    // far.
    while (id != ID_EBML) {
      if (++position == maxProbeSizeInt) {
        return false;
      }
      input.n(buffer.d(), 0, 1);
      // The mask keeps the window at 32 bits before the new low byte is added.
      id = (id << 8) & 0xFFFFFF00L;
      id |= buffer.d()[0] & 0xFF;
    }

    // Read the reported size of the header.
    long dataSize = readVint(input);
    long dataEndPosition = this.position + dataSize;

    // The size must be readable and must not reach the end of an input of known length.
    boolean sizeInvalid = (dataSize == Long.MIN_VALUE)
        || (inputLength != -1L && dataEndPosition >= inputLength);
    if (sizeInvalid) {
      return false;
    }

    // Skip the child elements until the header size is used up.
    while (this.position < dataEndPosition) {
      long requestedId = readVint(input);
      if (requestedId == Long.MIN_VALUE) {
        return false;
      }
      long size = readVint(input);

      // Ensure the element size is able to be stored in a 32 bit integer
      if (size < 0 || size > Integer.MAX_VALUE) {
        return false;
      }
      if (size != 0) {
        int bytesToSkip = (int) size;
        input.f(bytesToSkip);
        position += bytesToSkip;
      }
    }

    // Valid only if the child elements end exactly at the end of the header.
    return (this.position == dataEndPosition);
  }
}
