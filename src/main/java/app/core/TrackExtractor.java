/*
 * Adapts one Extractor to the chunk-extraction interface by acting as the extractor's own output.
 * init hands this object to the extractor, which then calls track, seekMap and endTracks back on
 * it. Each track id gets a PendingTrackOutput that forwards formats and samples to an output from
 * the provider given to init, or to a discarding output when there is none. init must run before
 * read. After endTracks, getSampleFormats gives one format per track, and a later init seeks the
 * extractor and rebinds every existing track output.
 */
package app.core;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.util.List;

public final class TrackExtractor implements StreamExtractor, ChunkExtractor {
    public static final ChunkExtractor.ExtractorFactory FACTORY =
            (trackId, format, sniffing, muxedCaptionFormats, trackOutput) ->
                    createForFormat(trackId, format, sniffing, muxedCaptionFormats, trackOutput);
    /**
     * One holder is shared by every instance, and read never inspects what the extractor stores in
     * it.
     */
    public static final PositionHolder POSITION_HOLDER = new PositionHolder();
    public final Extractor extractor;
    public final Format format;
    /**
     * Makes extractor.init run once per instance; later init calls only seek and rebind.
     */
    public boolean initialized;
    public final int trackId;

    @Nullable
    public ChunkExtractor.TrackOutputProvider trackOutputProvider;

    public Format[] sampleFormats;
    public long startTimeUs;
    public OutputSeekMap seekMap;
    public final SparseArray<PendingTrackOutput> trackOutputs;

    public TrackExtractor(Extractor extractor, int trackId, Format format) {
        this.extractor = extractor;
        this.trackId = trackId;
        this.format = format;
        this.trackOutputs = new SparseArray<>();
    }

    public static ChunkExtractor createForFormat(
            int trackId, Format format, boolean sniffing, List muxedCaptionFormats, TrackOutput timestampAdjuster) {
        String mimeType = format.k;
        Extractor extractor;
        // A text type yields an extractor only for "application/x-rawcc", and any other text type
        // returns null. Text containers get a TextExtractor, and everything else gets a
        // DefaultExtractor with flags 4 when sniffing and 0 otherwise.
        if (MimeTypeChecks.isText(mimeType)) {
            if (!"application/x-rawcc".equals(mimeType)) {
                return null;
            }
            extractor = new RawCaptionExtractor(format);
        } else {
            if (!MimeTypeChecks.isTextContainer(mimeType)) {
                int flags = sniffing ? 4 : 0;
                return new TrackExtractor(new DefaultExtractor(flags, null, null, muxedCaptionFormats, timestampAdjuster), trackId, format);
            }
            extractor = new TextExtractor(1);
        }
        return new TrackExtractor(extractor, trackId, format);
    }

    @Override
    public boolean read(ExtractorInput extractorInput) throws IOException {
        int read = this.extractor.read(extractorInput, POSITION_HOLDER);
        com.google.android.exoplayer2.util.a.f(read != 1);
        // Returns true only when the extractor returns 0; any other result gives false.
        return read == 0;
    }

    @Override
    @Nullable
    public Format[] getSampleFormats() {
        return this.sampleFormats;
    }

    @Override
    public void init(@Nullable ChunkExtractor.TrackOutputProvider trackOutputProvider, long positionUs, long startTimeUs) {
        this.trackOutputProvider = trackOutputProvider;
        this.startTimeUs = startTimeUs;
        if (!this.initialized) {
            this.extractor.init(this);
            // On the first init, the value -9223372036854775807 skips the seek. On later calls
            // that value becomes 0, so the extractor always seeks, then back to the start.
            if (positionUs != -9223372036854775807L) {
                this.extractor.seek(0L, positionUs);
            }
            this.initialized = true;
            return;
        }
        Extractor extractor = this.extractor;
        if (positionUs == -9223372036854775807L) {
            positionUs = 0;
        }
        extractor.seek(0L, positionUs);
        // Existing outputs are rebound to take up the new provider and startTimeUs; outputs
        // created later are bound in track.
        for (int i = 0; i < this.trackOutputs.size(); i++) {
            this.trackOutputs.valueAt(i).bind(trackOutputProvider, startTimeUs);
        }
    }

    @Override
    @Nullable
    public SeekableSeekMap getSeekableSeekMap() {
        OutputSeekMap outputSeekMap = this.seekMap;
        // Returns null both before any seek map arrives and when the map is not a SeekableSeekMap.
        if (!(outputSeekMap instanceof SeekableSeekMap)) {
            return null;
        }
        return (SeekableSeekMap) outputSeekMap;
    }

    @Override
    public TrackOutput track(int id, int type) {
        PendingTrackOutput pendingTrackOutput = this.trackOutputs.get(id);
        if (pendingTrackOutput == null) {
            com.google.android.exoplayer2.util.a.f(this.sampleFormats == null);
            // The wrapper's format becomes the default only when the requested type equals
            // trackId. The new output is bound at once with the current provider and start time,
            // so after an init with a null provider it feeds the discarding output.
            pendingTrackOutput = new PendingTrackOutput(id, type, type == this.trackId ? this.format : null);
            pendingTrackOutput.bind(this.trackOutputProvider, this.startTimeUs);
            this.trackOutputs.put(id, pendingTrackOutput);
        }
        return pendingTrackOutput;
    }

    @Override
    public void release() {
        this.extractor.release();
    }

    @Override
    public void endTracks() {
        Format[] formatArr = new Format[this.trackOutputs.size()];
        // SparseArray keeps its keys sorted, so formats come out in ascending track id order, each
        // read from that track's outputFormat.
        for (int i = 0; i < this.trackOutputs.size(); i++) {
            formatArr[i] = com.google.android.exoplayer2.util.a.h(this.trackOutputs.valueAt(i).outputFormat);
        }
        this.sampleFormats = formatArr;
    }

    @Override
    public void seekMap(OutputSeekMap seekMap) {
        this.seekMap = seekMap;
    }

    public static final class PendingTrackOutput implements TrackOutput {
        /**
         * Current target for formats and samples, set by bind.
         */
        public TrackOutput delegate;

        @Nullable
        public final Format defaultFormat;
        public final int id;

        public Format outputFormat;
        public long startTimeUs;
        public final DiscardingTrackOutput sampleQueue;
        public final int type;

        public PendingTrackOutput(int trackId, int trackType, @Nullable Format format) {
            this.id = trackId;
            this.type = trackType;
            this.defaultFormat = format;
            this.sampleQueue = new DiscardingTrackOutput();
        }

        @Override
        public int readSampleDataPart(com.google.android.exoplayer2.upstream.a input,
                int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
            return com.google.android.exoplayer2.util.l.j(this.delegate).readSampleData(input, length, allowEndOfInput);
        }

        @Override
        public void copySampleDataPart(ParsableByteArray parsableByteArray,
                int length, int sampleDataPart) {
            com.google.android.exoplayer2.util.l.j(this.delegate).copySampleData(parsableByteArray, length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, @Nullable TrackOutput.CryptoData cryptoData) {
            long startTimeUs = this.startTimeUs;
            // Samples at or after this time go to the discarding output.
            if (startTimeUs != -9223372036854775807L && timeUs >= startTimeUs) {
                // Example: with startTimeUs 1000000, a sample at 999000 still goes to the
                // provider's output, and one at 1000000 switches to the discarding output. The
                // switch stays until bind runs again.
                this.delegate = this.sampleQueue;
            }
            com.google.android.exoplayer2.util.l.j(this.delegate).sampleMetadata(timeUs, flags, size, offset, cryptoData);
        }

        @Override
        public void setFormat(Format format) {
            Format resolvedFormat;
            Format defaultFormat = this.defaultFormat;
            // With a default format, the stored and forwarded format is format.i(defaultFormat).
            // outputFormat is kept so bind can replay it to a newly fetched output.
            if (defaultFormat != null) {
                resolvedFormat = format.i(defaultFormat);
            } else {
                resolvedFormat = format;
            }
            this.outputFormat = resolvedFormat;
            com.google.android.exoplayer2.util.l.j(this.delegate).setFormat(resolvedFormat);
        }

        public void bind(@Nullable ChunkExtractor.TrackOutputProvider trackOutputProvider, long startTimeUs) {
            // A null provider sends everything to the discarding output and keeps the previous
            // startTimeUs.
            if (trackOutputProvider == null) {
                this.delegate = this.sampleQueue;
                return;
            }
            this.startTimeUs = startTimeUs;
            TrackOutput track = trackOutputProvider.track(this.id, this.type);
            this.delegate = track;
            Format format = this.outputFormat;
            if (format != null) {
                track.setFormat(format);
            }
        }
    }
}
