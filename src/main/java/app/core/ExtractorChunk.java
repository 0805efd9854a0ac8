/*
 * Loads one media chunk by feeding data-source input to a ChunkExtractor until the extractor
 * reports no more to read or a cancel arrives, and can resume a partly loaded chunk. The first
 * load call sets up the extractor with an output carrying the sample offset and with chunk bounds
 * shifted by that offset; later calls skip setup and continue from bytesLoaded. cancelLoad may
 * come from another thread and reaches the read loop through a volatile flag.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

public class ExtractorChunk extends TrackMediaChunk {

    public final ChunkExtractor extractor;

    public final int chunkIndex;
    public final long sampleOffsetUs;

    public long bytesLoaded;
    public volatile boolean loadCanceled;
    public boolean loadCompleted;

    public ExtractorChunk(
            com.google.android.exoplayer2.upstream.d dataSource,
            com.google.android.exoplayer2.upstream.f dataSpec,
            Format trackFormat,
            int trackSelectionReason,
            @Nullable Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long clippedStartTimeUs,
            long clippedEndTimeUs,
            long nextLoadPositionUs,
            int seekType,
            long trimStartTimeUs,
            ChunkExtractor extractor) {
        super(
                dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData,
                startTimeUs, endTimeUs, clippedStartTimeUs, clippedEndTimeUs, nextLoadPositionUs);
        this.chunkIndex = seekType;
        this.sampleOffsetUs = trimStartTimeUs;
        this.extractor = extractor;
    }

    @Override
    public final void load() throws IOException {
        // Setup runs only when nothing has been read yet, so a load retried after a partial read
        // keeps the extractor's state and resumes.
        if (bytesLoaded == 0) {
            ChunkTrackOutput baseTrackOutput = createOutput();
            baseTrackOutput.setSampleOffsetUs(sampleOffsetUs);
            // Bounds move into the extractor's timeline by subtracting the offset, e.g. start
            // 5,000,000 with offset 1,000,000 gives 4,000,000; the sentinel value passes through
            // unshifted so it does not become an ordinary time.
            extractor.init(
                    getOutput(baseTrackOutput),
                    startTimeUs == -9223372036854775807L ? -9223372036854775807L : (startTimeUs - sampleOffsetUs),
                    endTimeUs == -9223372036854775807L ? -9223372036854775807L : (endTimeUs - sampleOffsetUs));
        }
        try {
            com.google.android.exoplayer2.upstream.f loadDataSpec = chunk.e(bytesLoaded);
            // Create and open the input.
            ExtractorInput input = new BufferingInputReader(dataSource, loadDataSpec.f, dataSource.a(loadDataSpec));
            // Load and decode the sample data.
            try {
                while (!loadCanceled && extractor.read(input)) {
                    // Do nothing.
                }
            } finally {
                // Kept in a finally so progress is recorded even when read throws, letting the
                // next load continue from there.
                bytesLoaded = input.getPosition() - chunk.f;
            }
        } finally {
            com.google.android.exoplayer2.util.l.n(dataSource);
        }
        // Stays false after a cancel; an exception skips this line and leaves the previous value.
        loadCompleted = !loadCanceled;
    }

    @Override
    public final void cancelLoad() {
        loadCanceled = true;
    }

    @Override
    public long getNextLoadPosition() {
        // Adds the value stored from the seekType argument to the inherited loadPosition.
        return loadPosition + chunkIndex;
    }

    @Override
    public boolean isLoadCompleted() {
        return loadCompleted;
    }

    public ChunkExtractor.TrackOutputProvider getOutput(ChunkTrackOutput baseOutput) {
        return baseOutput;
    }

}
