/*
 * Holds one MediaCodec.CryptoInfo and mirrors each sample's encryption parameters into it, keeping
 * copies in its own fields. setSampleInfo replaces every parameter at once, while addClearBytes
 * grows a single clear-data count. On API 24 and above, a PatternHolder built in the constructor
 * pushes the encrypt and skip block pattern into the same CryptoInfo.
 */
package app.core;

import android.media.MediaCodec;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class CryptoInfoHolder {
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    @Nullable
    public final PatternHolder patternHolder;
    @Nullable
    public byte[] key;

    @Nullable
    public int[] clearBytes;
    @Nullable
    public int[] encryptedBytes;
    public int encryptBlocks;
    @Nullable
    public byte[] iv;
    public int mode;
    public int subSampleCount;

    public int skipBlocks;

    public CryptoInfoHolder() {
        // Null below API 24; setSampleInfo checks the same condition before using it.
        this.patternHolder = com.google.android.exoplayer2.util.Util.SDK_INT >= 24 ? new PatternHolder(this.cryptoInfo) : null;
    }

    public MediaCodec.CryptoInfo getCryptoInfo() {
        return this.cryptoInfo;
    }

    public void addClearBytes(int numBytes) {
        // Zero is ignored, so no array is allocated for an empty add.
        if (numBytes == 0) {
            return;
        }
        if (this.clearBytes == null) {
            // The new one-element array is shared with cryptoInfo, so later increments show there
            // without copying. For example, adding 5 then 3 leaves 8 in element 0.
            int[] newClearBytes = new int[1];
            this.clearBytes = newClearBytes;
            this.cryptoInfo.numBytesOfClearData = newClearBytes;
        }
        int[] counts = this.clearBytes;
        // If setSampleInfo supplied the array, this adds to that caller's element 0, which
        // cryptoInfo also holds.
        counts[0] = counts[0] + numBytes;
    }

    public void setSampleInfo(int subSampleCount, int[] clearBytes, int[] encryptedBytes, byte[] key, byte[] iv, int mode, int encryptBlocks, int skipBlocks) {
        this.subSampleCount = subSampleCount;
        this.clearBytes = clearBytes;
        this.encryptedBytes = encryptedBytes;
        this.key = key;
        this.iv = iv;
        this.mode = mode;
        this.encryptBlocks = encryptBlocks;
        this.skipBlocks = skipBlocks;
        MediaCodec.CryptoInfo cryptoInfo = this.cryptoInfo;
        cryptoInfo.numSubSamples = subSampleCount;
        // Arrays are stored by reference in both this holder and cryptoInfo, so caller changes
        // afterward are seen by both.
        cryptoInfo.numBytesOfClearData = clearBytes;
        cryptoInfo.numBytesOfEncryptedData = encryptedBytes;
        cryptoInfo.key = key;
        cryptoInfo.iv = iv;
        cryptoInfo.mode = mode;
        if (com.google.android.exoplayer2.util.Util.SDK_INT >= 24) {
            com.google.android.exoplayer2.util.Assertions.checkNotNull(this.patternHolder).updatePattern(encryptBlocks, skipBlocks);
        }
    }

    @RequiresApi(24)
    public static final class PatternHolder {
        public final MediaCodec.CryptoInfo info;
        public final MediaCodec.CryptoInfo.Pattern pattern;

        /**
         * Reuses one Pattern object and sets it on the CryptoInfo again after each change.
         */
        private void updatePattern(int encryptBlocks, int skipBlocks) {
            pattern.set(encryptBlocks, skipBlocks);
            info.setPattern(pattern);
        }

        private PatternHolder(MediaCodec.CryptoInfo info) {
            this.info = info;
            this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
        }
    }
}
