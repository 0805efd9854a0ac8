/*
 * Seeks by binary search over sample numbers: the base SearchSeeker maps targets through the
 * extractor's getSampleNumber, across samples 0 to totalSamples and bytes from the first frame to
 * the input length. TimestampSearcher reads the sample numbers of two consecutive frame headers at
 * the probed position and reports whether the target lies between them, before them or after them.
 */
package app.core;

import java.io.IOException;

public final class SeekableMediaPeriod extends SearchSeeker {

  public static final class TimestampSearcher implements SearchSeeker.Searcher {

    public final ExtractorSource extractorSource;
    public final int syncSearchLimit;
    public final FrameHeaderParser.Holder syncCursor;

    public TimestampSearcher(ExtractorSource extractor, int bytesScanLimit) {
      this.extractorSource = extractor;
      this.syncSearchLimit = bytesScanLimit;
      syncCursor = new FrameHeaderParser.Holder();
    }

    @Override
    public SearchSeeker.SearchResult search(ExtractorInput input, long targetSampleTimestamp) throws IOException {
      long inputPosition = input.getPosition();
      long pendingTargetSampleMetadataPosition = findSyncPosition(input);
      long pendingTargetSampleMetadataSamplePosition = input.getPeekPosition();

      // Skipping at least 6 bytes, or the minimum frame size if larger, keeps the second scan from
      // matching the same header again.
      input.advancePeekPosition(Math.max(6, extractorSource.minFrameSize));
      long nextSamplePosition = findSyncPosition(input);
      long nextSamplePositionPositionAfterSync = input.getPeekPosition();

      if (pendingTargetSampleMetadataPosition <= targetSampleTimestamp
          && nextSamplePosition > targetSampleTimestamp) {
        return SearchSeeker.SearchResult.targetFound(pendingTargetSampleMetadataSamplePosition);
      } else if (nextSamplePosition <= targetSampleTimestamp) {
        return SearchSeeker.SearchResult.underestimated(nextSamplePosition, nextSamplePositionPositionAfterSync);
      }
      return SearchSeeker.SearchResult.overestimated(pendingTargetSampleMetadataPosition, inputPosition);
    }

    /**
     * Advances the peek position one byte at a time until scanForHeader succeeds, stopping 6 bytes
     * before the end. A match returns the sample number held in syncCursor; otherwise the peek
     * position moves to the end and totalSamples is returned.
     */
    public final long findSyncPosition(ExtractorInput input) throws IOException {
      while (input.getPeekPosition() < input.getLength() - 6
          && !FrameHeaderParser.scanForHeader(
              input, extractorSource,
              syncSearchLimit, syncCursor)) {
        input.advancePeekPosition(1);
      }
      if (input.getPeekPosition() < input.getLength() - 6) {
        return syncCursor.value;
      } else {
        input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
        return extractorSource.totalSamples;
      }
    }

    @Override
    public void onSeekFinished() {
      SearchSeeker.Searcher.super.onSeekFinished();
    }
  }

  public SeekableMediaPeriod(
      ExtractorSource extractor,
      int bytesScanLimit,
      long firstFramePosition,
      long inputLength) {
    super(
        extractor::getSampleNumber,
        new SeekableMediaPeriod.TimestampSearcher(extractor, bytesScanLimit),
        extractor.getDurationUs(),
        0,
        extractor.totalSamples,
        firstFramePosition,
        inputLength,
        extractor.getApproxBytesPerFrame(),
        Math.max(6, extractor.minFrameSize));
  }
}
