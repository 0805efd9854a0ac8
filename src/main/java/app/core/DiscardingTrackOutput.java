/*
 * Receives extracted track data and throws it away. Format and sample metadata are ignored, and
 * sample bytes are read out of their source without being kept, so the input still advances past
 * them.
 */
package app.core;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.extractor.TrackOutput;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.EOFException;
import java.io.IOException;

/**
 * A {@link TrackOutput} that discards data.
 */
public final class DiscardingTrackOutput implements TrackOutput {

    /**
     * Scratch space reused for every read; its 4096-byte size caps how much one sampleData call
     * consumes.
     */
    public final byte[] buffer;

    public DiscardingTrackOutput() {
        buffer = new byte[4096];
    }

    @Override
    public void format(Format format) {
        // Do nothing.
    }

    @Override
    public int sampleData(com.google.android.exoplayer2.upstream.DataReader input, int length, boolean allowEndOfInput,
            int sampleDataPart) throws IOException {
        // Reads at most one buffer's worth. A request for 10000 bytes returns at most 4096, and
        // the caller must call again for the rest.
        int bytesToRead = Math.min(buffer.length, length);
        int bytesRead = input.read(buffer, 0, bytesToRead);
        // End of input is a valid result only when the caller allowed it; otherwise it becomes an
        // EOFException.
        if (bytesRead == -1) {
            if (allowEndOfInput) {
                return -1;
            }

            throw new EOFException();
        }
        return bytesRead;
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int offset) {
        // Data already in memory is skipped by advancing the array's position, without copying.
        data.skipBytes(length);
    }

    @Override
    public void sampleMetadata(
            long timeUs,
            int flags,
            int size,
            int offset,
            @Nullable TrackOutput.CryptoData cryptoData) {
        // Do nothing.
    }

}
