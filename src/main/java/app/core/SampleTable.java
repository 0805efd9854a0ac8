/*
 * Per-sample bookkeeping held in parallel arrays that share one index, plus a g71 buffer and
 * encryption flags. initSampleArrays sizes the arrays, and reset clears counters and flags for
 * reuse without shrinking the arrays. setSampleEncryption sets needsEncryptionLoad, and either
 * read method clears it again. isEncrypted answers per sample only while encryption is enabled.
 */
package app.core;

import androidx.annotation.Nullable;

import app.core.g71;
import app.core.i10;

import java.io.IOException;

public final class SampleTable {
    public final g71 dataBuffer;
    /**
     * sampleTimes and sampleFlags are sized by sampleCount; the other five arrays are sized by the
     * capacity passed to initSampleArrays.
     */
    public long[] sampleTimes = new long[0];
    public int[] sampleFlags = new int[0];
    public int[] sampleDurations = new int[0];
    public int[] sampleSizes = new int[0];
    public long[] sampleOffsets = new long[0];
    public boolean[] sampleSyncFlags = new boolean[0];
    public boolean[] sampleEncrypted = new boolean[0];
    public int sampleCount;
    public int sampleCapacity;
    public long dataPosition;
    public long dataOffset;
    public long dataEnd;
    public long duration;
    @Nullable
    public EncryptionInfo encryptionInfo;
    public TrackBox trackBox;
    public boolean lastSample;
    public boolean encryptionEnabled;
    public boolean needsEncryptionLoad;

    public SampleTable() {
        dataBuffer = new g71();
    }

    public void readFromInput(i10 input) throws IOException {
        input.readFully(dataBuffer.d(), 0, dataBuffer.f());
        dataBuffer.P(0);
        // Cleared after the read, so the flag set by setSampleEncryption stays true only until one
        // of the two read methods runs.
        needsEncryptionLoad = false;
    }

    public void readFromBuffer(g71 buffer) {
        buffer.j(dataBuffer.d(), 0, dataBuffer.f());
        dataBuffer.P(0);
        needsEncryptionLoad = false;
    }

    public long getSampleEnd(int index) {
        // The index must be within the sampleOffsets and sampleSizes arrays; offset 1000 with size
        // 200 gives 1200.
        return this.sampleOffsets[index] + this.sampleSizes[index];
    }

    public void setSampleEncryption(int length) {
        this.dataBuffer.L(length);
        this.encryptionEnabled = true;
        this.needsEncryptionLoad = true;
    }

    public void initSampleArrays(int sampleCount, int nextOffset) {
        this.sampleCount = sampleCount;
        // Stores the requested value; the arrays below may be up to 25% longer.
        this.sampleCapacity = nextOffset;
        // Growth is judged on sampleFlags, and the arrays are replaced, not copied, so earlier
        // contents are lost.
        if (this.sampleFlags.length < sampleCount) {
            this.sampleTimes = new long[sampleCount];
            this.sampleFlags = new int[sampleCount];
        }
        if (this.sampleDurations.length < nextOffset) {
            // Adds 25% headroom: a request for 100 with arrays of length 50 allocates 125, so
            // later requests up to 125 reuse them.
            nextOffset = (nextOffset * 125) / 100;
            this.sampleDurations = new int[nextOffset];
            this.sampleSizes = new int[nextOffset];
            this.sampleOffsets = new long[nextOffset];
            this.sampleSyncFlags = new boolean[nextOffset];
            this.sampleEncrypted = new boolean[nextOffset];
        }
    }

    /**
     * Leaves the arrays, sampleCapacity, duration, trackBox and the data offsets untouched.
     */
    public void reset() {
        this.sampleCount = 0;
        this.dataPosition = 0L;
        this.lastSample = false;
        this.encryptionEnabled = false;
        this.needsEncryptionLoad = false;
        this.encryptionInfo = null;
    }

    public boolean isEncrypted(int index) {
        // When encryption is off, sampleEncrypted is never read, so any index returns false.
        return this.encryptionEnabled && this.sampleEncrypted[index];
    }
}
