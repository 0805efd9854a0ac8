/*
 * Media extractor contract: sniff tests whether the input matches, init attaches an output, read
 * consumes input and may fill a PositionHolder, seek repositions, and release frees resources.
 */
package app.core;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;

import java.io.IOException;

public interface Extractor {

    boolean sniff(ExtractorInput input) throws IOException;

    void init(com.google.android.exoplayer2.extractor.ExtractorOutput output);

    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
