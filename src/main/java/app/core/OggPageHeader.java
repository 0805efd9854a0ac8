package app.core;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.ParserException;

import java.io.IOException;

/**
 * An ogg bitstream page header.
 */
public final class OggPageHeader {

  public int revision;
  public int headerType;
  public long granulePosition;

  /**
   * The number of segment table entries in the page.
   */
  public int pageSegmentCount;
  /**
   * The page header size in bytes, including segment table entries.
   */
  public int headerSize;
  /**
   * The page payload size in bytes.
   */
  public int payloadSize;

  /**
   * Sized 255 because the segment count is read from one unsigned byte. Only indices below
   * pageSegmentCount are valid after populate.
   */
  public final int[] segmentSizes = new int[255];

  /**
   * 255 bytes holds either the 27-byte fixed header or up to 255 segment-size bytes, never both at
   * once.
   */
  public final ParsableByteArray scratch = new ParsableByteArray(255);

  /**
   * Resets all fields to their default values.
   */
  public void reset() {
    revision = 0;
    headerType = 0;
    granulePosition = 0;
    pageSegmentCount = 0;
    headerSize = 0;
    payloadSize = 0;
  }

  /**
   * Peeks an ogg page header and updates this {@link OggPageHeader}.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @param quiet Whether to return {@code false} rather than throwing an exception if the header is
   *     corrupt.
   * @return {@code true} if the read was successful. The read fails if the end of the input is
   *     encountered without reading data.
   * @throws IOException If reading data fails or the stream is invalid.
   */
  public boolean populate(ExtractorInput input, boolean quiet) throws IOException {
    // The reset is required because payloadSize is accumulated with += below.
    reset();
    scratch.reset(27);

    byte[] scratchData = scratch.getData();
    boolean success =
        ExtractorUtil.peekFullyQuietly(
            input, /* target= */ scratchData, /* offset= */ 0, /* length= */ 27, quiet);
    // Only peeks, so the read position is unchanged. A short read or a wrong start pattern returns
    // false even when quiet is false.
    if (!success || scratch.readUnsignedInt() != 0x4f676753) {
      return false;
    }

    revision = scratch.readUnsignedByte();
    if (revision != 0) {
      if (quiet) {
        return false;
      }
      throw new ParserException(
          "unsupported bit stream revision");
    }

    headerType = scratch.readUnsignedByte();
    granulePosition = scratch.readLittleEndianLong();

    // Skip the bitstream serial number, page counter and CRC checksum.
    // Each field is 32 bits.
    scratch.readLittleEndianUnsignedInt();
    scratch.readLittleEndianUnsignedInt();
    scratch.readLittleEndianUnsignedInt();

    pageSegmentCount = scratch.readUnsignedByte();
    // For example, 3 segments give a 30-byte header.
    headerSize = pageSegmentCount + 27;
    scratch.reset(pageSegmentCount);
    if (!ExtractorUtil.peekFullyQuietly(
        input,
        scratch.getData(),
        /* offset= */ 0,
        /* length= */ pageSegmentCount,
        quiet)) {
      return false;
    }

    for (int i = 0; i < pageSegmentCount; i++) {
      segmentSizes[i] = scratch.readUnsignedByte();
      // For example, segment sizes 255, 255 and 10 give a payloadSize of 520.
      payloadSize += segmentSizes[i];
    }

    return true;
  }

  /**
   * Skips data to the next known ogg page.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @return {@code true} if the skip was successful. The read fails if the end of the input is
   *     encountered without reading data.
   */
  public boolean skipToNextPage(ExtractorInput input) throws IOException {
    return skipToNextPageUpTo(input, /* limit= */ -1);
  }

  /**
   * Skips data to the next known ogg page.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @param limit The limit up to which data should be skipped. Pass {@code -1} for no
   *     limit.
   * @return {@code true} if the skip was successful. The read fails if the end of the input is
   *     encountered without reading data.
   */
  public boolean skipToNextPageUpTo(ExtractorInput input, long limit) throws IOException {
    // Callers must not hold peeked-but-unread bytes, or the scan would start at the wrong offset.
    com.google.android.exoplayer2.util.Assertions.checkArgument(
        input.getPosition() == input.getPeekPosition());
    scratch.reset(4);
    // A candidate pattern must start more than 4 bytes before the limit.
    while ((limit == -1L || input.getPosition() + 4 < limit)
        && ExtractorUtil.peekFullyQuietly(
            input, scratch.getData(), /* offset= */ 0, /* length= */ 4, /* allowEndOfInput= */ true)) {
      scratch.setPosition(0);
      // On a mismatch, advancing a single byte lets a pattern that overlaps the rejected bytes
      // still be found.
      if (scratch.readUnsignedInt() == 0x4f676753) {
        // Match! Reset peek position to immediately before the pattern in order to make the
        // pattern available for subsequent reads.
        input.resetPeekPosition();
        return true;
      }
      // This isn't a match. Try searching again from 1 byte after the pattern.
      input.skipFully(1);
    }
    // Couldn't find the pattern, possibly because the limit was reached or because of EOF. Skip to
    // the limit and return false.
    while ((limit == -1L || input.getPosition() < limit)
        && input.skip(1) != -1) {
      // Do nothing.
    }
    // By now the input has been consumed up to the limit or to the end of input.
    return false;
  }
}
