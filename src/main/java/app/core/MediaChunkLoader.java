/*
 * Loads one media chunk from an ExoPlayer data source and feeds it to a ChunkExtractor, resuming
 * where an earlier attempt stopped. loadPosition holds the bytes already consumed, relative to the
 * chunk spec's start, so a retried load reopens the source at that offset. The listener must be
 * set before the first load, because it becomes the extractor's track output.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

public final class MediaChunkLoader extends BaseLoadable {
    public final ChunkExtractor chunkSource;

    /**
     * Volatile so that a cancel issued from another thread is seen by the read loop in load.
     */
    public volatile boolean canceled;
    public long loadPosition;
    public ChunkExtractor.TrackOutputProvider listener;

    public MediaChunkLoader(
            com.google.android.exoplayer2.upstream.d dataSource,
            com.google.android.exoplayer2.upstream.f dataSpec,
            Format trackFormat,
            int trackSelectionReason,
            @Nullable Object trackSelectionData,
            ChunkExtractor extractor) {
        super(
                dataSource,
                dataSpec,
                2,
                trackFormat,
                trackSelectionReason,
                trackSelectionData,
                -9223372036854775807L,
                -9223372036854775807L);
        this.chunkSource = extractor;
    }

    @Override
    public void load() throws IOException {
        // Only a fresh load initializes the extractor; a resumed load keeps the extractor state
        // from the previous attempt.
        if (loadPosition == 0) {
            // Configure the output and set it as the target for the provided chunk.
            chunkSource.initialize(listener, -9223372036854775807L, -9223372036854775807L);
        }
        try {
            // Create and open the input.
            com.google.android.exoplayer2.upstream.f loadDataSpec = dataSpec.e(loadPosition);
            ReadableInput input =
                    new BufferingInputReader(dataSource, loadDataSpec.f, dataSource.a(loadDataSpec));
            try {
                // Load and decode the sample data.
                while (!canceled && chunkSource.read(input)) {
                    // Do nothing.
                }
            } finally {
                // This runs in a finally block, so an IOException or a cancel still records the
                // resume offset. For example, an input position of 5000 with f at 1000 stores
                // 4000.
                loadPosition = input.getPosition() - dataSpec.f;
            }
        } finally {
            com.google.android.exoplayer2.util.l.n(dataSource);
        }
    }

    @Override
    public void cancel() {
        // The flag only ends the read loop after the current read returns; it does not interrupt a
        // blocking read.
        canceled = true;
    }

    public void setListener(ChunkExtractor.TrackOutputProvider listener) {
        this.listener = listener;
    }
}
