package app.core;

import androidx.annotation.Nullable;

/** MP3 seeker that uses metadata from a VBRI header. */
public final class VbriSeeker implements SeekMap {

  /**
   * All three are sized together; timesUs[i] and positions[i] describe the same seek entry.
   */
  public final long durationUs;
  public final long[] timesUs;
  public final long[] positions;

  public final long dataEnd;

  /**
   * Returns a new {@link VbriSeeker} for seeking in the stream, if the required information is
   * present in the provided {@code vbriHeader}. Returns {@code null} otherwise.
   *
   * @param inputLength The length of the stream in bytes, or -1 if unknown.
   * @param position The position of the start of the VBRI header in the stream.
   * @param mpegAudioHeader The MPEG audio header associated with the frame containing the VBRI
   *     header.
   * @param vbriHeader The contents of the VBRI header.
   */
  @Nullable
  public static VbriSeeker parseVbri(
      long inputLength, long position, MpegAudioUtil.Mp3Info mpegAudioHeader,
      ParsableByteArray vbriHeader) {
    // Skips the ten header bytes that come before the frame count.
    vbriHeader.skipBytes(10);
    int numFrames = vbriHeader.readInt();
    // A zero or negative frame count gives no usable duration, so no seeker is built.
    if (numFrames <= 0) {
      return null;
    }
    // Rates of 32000 Hz and up count 1152 samples per frame; lower rates count 576.
    int sampleRate = mpegAudioHeader.sampleRate;
    // Samples per frame is always the same within the same layer.
    long durationUs =
        com.google.android.exoplayer2.util.l.I0(
            numFrames, 1_000_000L * (sampleRate >= 32000 ? 1152 : 576), sampleRate);
    int entryCount = vbriHeader.readUnsignedShort();
    int scale = vbriHeader.readUnsignedShort();
    int entrySize = vbriHeader.readUnsignedShort();
    vbriHeader.skipBytes(2);
    // Seek positions never point before the end of the frame that carries this header.
    long minPosition = position + mpegAudioHeader.frameSize;

    long[] timesUs = new long[entryCount];
    long[] positions = new long[entryCount];
    for (int index = 0; index < entryCount; index++) {
      // Entry times are evenly spaced, e.g. 100 entries over 10 s are 100 ms apart.
      timesUs[index] = (index * durationUs) / entryCount;
      // Each entry records where its segment starts; the segment size is added afterwards.
      positions[index] = Math.max(position, minPosition);
      int segmentSize;
      switch (entrySize) {
        case 1:
          segmentSize = vbriHeader.readUnsignedByte();
          break;
        case 2:
          segmentSize = vbriHeader.readUnsignedShort();
          break;
        case 3:
          segmentSize = vbriHeader.readUnsignedInt24();
          break;
        case 4:
          segmentSize = vbriHeader.readUnsignedIntToInt();
          break;
        default:
          // The entry size value can only be 1, 2, 3 or 4 so this code should never execute.
          return null;
      }
      // A table size is multiplied by scale, e.g. a size of 300 with scale 2 advances 600 bytes.
      position += (long) (segmentSize * scale);
    }

    // A mismatch is only logged; the summed position still becomes dataEnd.
    if (inputLength != -1L && inputLength != position) {
      com.google.android.exoplayer2.util.g.h(
          "VbriSeeker",
          ("VBRI data size mismatch: " + inputLength + ", " + position));
    }

    return new VbriSeeker(timesUs, positions, durationUs, position);
  }

  public VbriSeeker(long[] timesUs, long[] positions, long durationUs, long dataEnd) {
    this.timesUs = timesUs;
    this.positions = positions;
    this.durationUs = durationUs;
    this.dataEnd = dataEnd;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public OutputSeekMap.SeekPoints getSeekPoints(long timeUs) {
    int index = com.google.android.exoplayer2.util.l.i(timesUs, timeUs, true, true);
    SeekPoint seekPoint = new SeekPoint(timesUs[index], positions[index]);
    // One point is enough when it is at or after the target, or when there is no later entry.
    if (seekPoint.timeUs >= timeUs || index == timesUs.length - 1) {
      return new OutputSeekMap.SeekPoints(seekPoint);
    }
    SeekPoint nextSeekPoint = new SeekPoint(timesUs[index + 1], positions[index + 1]);
    return new OutputSeekMap.SeekPoints(seekPoint, nextSeekPoint);
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public long getDataSize() {
    return dataEnd;
  }

  @Override
  public long getPosition(long timeUs) {
    return timesUs[com.google.android.exoplayer2.util.l.i(positions, timeUs, true, true)];
  }
}
