package app.core;

import com.google.android.exoplayer2.ParserException;

import java.io.IOException;

/**
 * Reads frame headers and checks them against the stream metadata.
 */
public final class FrameHeaderParser {

    /**
     * Parses a frame header from {@code data} and checks it against {@code header}.
     *
     * @param data The buffer containing the frame header.
     * @param header The stream metadata to check against.
     * @param sync The expected value of the first two header bytes.
     * @param frameDuration Holder that receives the parsed sample number.
     * @return Whether the frame header is valid.
     */
    public static boolean parseFrameHeader(
            ParsableByteArray data, ExtractorSource header, int sync, Holder frameDuration) {

        // Saved so the check byte can be compared over every header byte from this point on.
        int headerPosition = data.getPosition();
        // Example: 0xFFF8C912 gives sync 0xFFF8, bitrateIndex 12, samplingRateIndex 9, channel key
        // 1, bitsPerSampleIndex 1 and reserved bit 0.
        long headerBits = data.readUnsignedInt();

        long frameHeader = headerBits >>> 16;
        if (frameHeader != sync) {
            return false;
        }

        // Taken from the sync word's low bit, so it is fixed by the sync the caller passes. When
        // clear, the parsed number is scaled by maxBlockSize.
        boolean isFreeBitrate = (frameHeader & 0x1) == 0x1;
        int bitrateIndex = (int) ((headerBits >> 12) & 0xF);
        int samplingRateIndex = (int) ((headerBits >> 8) & 0xF);
        int bitsPerSampleIndex = (int) ((headerBits >> 1) & 0x7);
        int reservedBit = (headerBits & 0x1) == 0x1 ? 1 : 0;

        // Order matters. The checks read the variable fields in stream order, and && stops at the
        // first failure, so the check byte is read last, after all the fields.
        return isValidChannelCount((int) ((headerBits >> 4) & 0xF), header)
                && isValidSampleRate(bitsPerSampleIndex, header)
                && reservedBit == 0
                && parseFrameLength(data, header, isFreeBitrate, frameDuration)
                && isValidFrameSize(data, header, bitrateIndex)
                && isValidBitrate(data, header, samplingRateIndex)
                && isValidFrameCrc(data, headerPosition);
        }

    /**
     * Peeks the sample number of the next frame.
     *
     * @param reader Reader of the data source to peek from.
     * @param header The stream metadata.
     */
    public static long findFrameLength(ExtractorInput reader, ExtractorSource header)
            throws IOException {

        // Peeks byte 1 for its low bit, then skips to byte 4, where the number starts. The peek
        // position is reset afterwards, so nothing is consumed.
        reader.resetPeekPosition();
        reader.advancePeekPosition(1);
        byte[] frameHeaderData = new byte[1];
        reader.peekFully(frameHeaderData, 0, 1);
        boolean hasCrc = (frameHeaderData[0] & 0x1) == 0x1;

        reader.advancePeekPosition(2);

        // Up to 7 bytes are peeked, and the limit is set from the count peekToLength returns.
        ParsableByteArray frameHeader = new ParsableByteArray(hasCrc ? 7 : 6);
        frameHeader.setLimit(ExtractorUtil.peekToLength(reader, frameHeader.getData(), 0, hasCrc ? 7 : 6));

        reader.resetPeekPosition();

        Holder h = new Holder();
        if (!parseFrameLength(frameHeader, header, hasCrc, h)) {
            // An unreadable number is treated as a malformed container rather than a false result.
            throw ParserException.createForMalformedContainer(null, null);
        }
        return h.value;
    }

    /** Returns the number of samples for the given block size key, or -1 if the key is invalid. */
    public static int getSampleCountForLayer(ParsableByteArray data, int layer) {

        // Examples: 1 gives 192, 3 gives 1152, 5 gives 4608, 8 gives 256 and 15 gives 32768. Keys
        // 6 and 7 read one or two more bytes and add 1, so they move the buffer.
        switch (layer) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (layer - 2);
            case 6:
                return data.readUnsignedByte() + 1;
            case 7:
                return data.readUnsignedShort() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (layer - 8);
            default:
                return -1;
        }
    }

    public static boolean isValidFrameSize(
            ParsableByteArray data, ExtractorSource header, int layer) {
        int sampleCount = getSampleCountForLayer(data, layer);
        // Key 0 fails, as does any size above maxBlockSize.
        return sampleCount != -1 && sampleCount <= header.maxBlockSize;
    }

    public static boolean isValidFrameCrc(ParsableByteArray frame, int headerPosition) {
        int frameCrc = frame.readUnsignedByte();
        int headerDataAfterCrc = frame.getPosition();
        // The range passed to l.v runs from the header start up to, but not including, the byte
        // just read.
        int crc = com.google.android.exoplayer2.util.l.v(frame.getData(), headerPosition, headerDataAfterCrc - 1, 0);
        return frameCrc == crc;
    }

    public static boolean parseFrameLength(
            ParsableByteArray frame, ExtractorSource header, boolean hasCrc, Holder frameDuration) {

        // With the flag clear, a value of 3 and a maxBlockSize of 4096 give 12288.
        long frameLength;

        try {
            // An invalid variable-length encoding makes the header invalid instead of throwing.
            frameLength = frame.readUtf8EncodedLong();
        } catch (NumberFormatException e) {
            return false;
        }
        // without the flag the value is a frame index and is scaled by the block size
        frameDuration.value = !hasCrc ? frameLength * header.maxBlockSize : frameLength;

        return true;
    }

    public static boolean isValidBitrate(
            ParsableByteArray frame, ExtractorSource header, int bitrateIndex) {
        int bitrate = header.sampleRate;
        // Key 0 accepts any rate. Key 12 reads a byte times 1000 (44 gives 44000), 13 reads a
        // short as is, and 14 reads a short times 10 (4410 gives 44100). Key 15 fails.
        if (bitrateIndex == 0) {
            return true;
        }
        if (bitrateIndex <= 11) {
            return bitrateIndex == header.sampleRateKey;
        } else if (bitrateIndex == 12) {
            return frame.readUnsignedByte() * 1000 == bitrate;
        } else if (bitrateIndex <= 14) {
            int bitrateKbytes = frame.readUnsignedShort();
            return (bitrateIndex == 14 ? bitrateKbytes * 10 : bitrateKbytes) == bitrate;
        } else {
            return false;
        }
    }

    public static boolean isValidSampleRate(int samplingRateIndex, ExtractorSource header) {
        // Key 0 accepts anything. Any other key must equal bitsPerSampleKey.
        if (samplingRateIndex == 0) {
            return true;
        }
        return samplingRateIndex == header.bitsPerSampleKey;
    }

    public static boolean isValidChannelCount(int channelCount, ExtractorSource header) {
        // keys up to 7 hold the channel count minus one; keys 8 to 10 need two channels
        if (channelCount <= 7) {
            return channelCount == header.channels - 1;
        }
        // Keys 11 to 15 always fail.
        return channelCount <= 10 && header.channels == 2;
    }

    /** Returns whether the peeked frame header matches {@code sync} and {@code header}. */
    public static boolean scanForHeader(
            ExtractorInput input, ExtractorSource header, int sync, Holder frameDuration)
            throws IOException {
        // Example: the bytes 0xFF 0xF8 give 0xFFF8.
        long frameStartPosition = input.getPeekPosition();

        byte[] supportedOptions = new byte[2];
        input.peekFully(supportedOptions, 0, 2);
        int outBkSize;
            outBkSize = (supportedOptions[0] & 0xFF) << 8 | supportedOptions[1] & 0xFF;
            if (outBkSize != sync) {
                input.resetPeekPosition();
                // Moves the peek position back to frameStartPosition, so a miss leaves it where it
                // started.
                input.advancePeekPosition((int) (frameStartPosition - input.getPosition()));
                return false;
            }

        // 16 bytes covers the longest header: 4 fixed, up to 7 for the number, 2 for block size, 2
        // for rate and 1 check byte.
        ParsableByteArray frame = new ParsableByteArray(16);
        System.arraycopy(
                supportedOptions, 0, frame.getData(), 0, 2);

        frame.setLimit(ExtractorUtil.peekToLength(input, frame.getData(), 2, 14));
        input.resetPeekPosition();
        // The peek position is restored before parsing, so this method leaves it unchanged.
        // Parsing works on the copied buffer.
        input.advancePeekPosition((int) (frameStartPosition - input.getPosition()));

        return parseFrameHeader(
                frame, header, sync, frameDuration);
    }
    /** Holder for a parsed sample number. */
    public static final class Holder {

        /** The parsed value. */
        public long value;
    }
}
