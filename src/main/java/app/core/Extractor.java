package app.core;

import java.io.IOException;

/**
 * Format parser: sniff and read take ExtractorInput, and init takes the output.
 */
public interface Extractor {

    boolean sniff(ExtractorInput input) throws IOException;

    void init(StreamExtractor output);

    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
