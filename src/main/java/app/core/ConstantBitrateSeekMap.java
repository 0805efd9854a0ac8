package app.core;

/** A {@link OutputSeekMap} implementation for streams with fixed-size frames. */
public final class ConstantBitrateSeekMap implements OutputSeekMap {

  public final MpegFrame format;
  public final int bitrate;

  public final long durationUs;
  public final long frameCount;
  public final long firstFrameOffset;

  /**
   * Constructs a new instance.
   *
   * @param inputLength The end position of the frame data in the stream.
   * @param firstFrameOffset The offset of the first frame in the stream.
   * @param format The {@link MpegFrame} for the current stream.
   * @param bitrate The value used for seek point interpolation.
   */
  public ConstantBitrateSeekMap(MpegFrame format, int bitrate, long firstFrameOffset,
      long inputLength) {
    this.format = format;
    this.bitrate = bitrate;
    this.firstFrameOffset = firstFrameOffset;
    // Integer division drops any remainder, e.g. (10000 − 1000) / 900 gives 10 frames.
    frameCount = (inputLength - firstFrameOffset) / format.samplesPerFrame;
    durationUs = frameToTimeUs(frameCount);
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public OutputSeekMap.SeekPoints getSeekPoints(long timeUs) {
    // Knowing 1) time, 2) sample rate (samples per second), 3) num of samples in one frame, 4)
    // frame position of the first frame, we compute the frame that contains the requested time.
    long sr = format.sampleRate, ns = format.samplesPerFrame, b = bitrate;
    // For example 44100 × 1,000,000 / (1152 × 1,000,000) gives frame 38 for one second; a zero
    // bitrate throws ArithmeticException.
    long targetFrame = (sr * timeUs) / (b * 1000000L);
    targetFrame = com.google.android.exoplayer2.util.l.s(targetFrame, 0, frameCount - 1);
    // getPosition from frame:
    //     Seekpoints have one entry/frame and
    //     S(frame_number) = first_frame_offset + (ns * frame_number)
    long seekPosition = firstFrameOffset + (ns * targetFrame);
    long seekTimeUs = frameToTimeUs(targetFrame);
    SeekPoint seekPoint = new SeekPoint(seekTimeUs, seekPosition);
    // If the result is not less than requested OR we are on the last frame,
    // then return the same single seek point.
    if (seekTimeUs < timeUs && (targetFrame != frameCount - 1)) {
      long secondTargetFrame = targetFrame + 1;
      // We have more/next frames, so return the next seek frame.
      long secondSeekPosition = firstFrameOffset + (ns * secondTargetFrame);
      long secondSeekTimeUs = frameToTimeUs(secondTargetFrame);
      SeekPoint secondSeekPoint = new SeekPoint(secondSeekTimeUs, secondSeekPosition);
      return new OutputSeekMap.SeekPoints(seekPoint, secondSeekPoint);
    } else {
      return new OutputSeekMap.SeekPoints(seekPoint);
    }
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  /**
   * Used for both the duration and each seek point, so times stay consistent with frameCount.
   */
  public final long frameToTimeUs(long targetFrame) {
    return com.google.android.exoplayer2.util.l.I0(targetFrame * bitrate, 1000000L, format.sampleRate);
  }
}
