package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * Parses a continuous ac4 byte stream and extracts individual frames.
 */
public final class Ac4Reader implements ElementaryStreamReader {

    /**
     * One 16-byte buffer backs both views, so parseHeader reads what readBytes filled.
     */
    public final ParsableBitArray headerScratchBits;
    public final ParsableByteArray headerScratchBytes;
    @Nullable
    public final String language;

    public String trackId;
    public TrackOutput trackOutput;

    public int state;
    public int bytesRead;
    public boolean syncByteSeen;
    public boolean isSecondVariant;// Indicates syncword == 0xAC41.
    public long sampleTimeUs;

    // Used when parsing the header.
    public Format format;
    public int sampleCount;
    public long frameDuration;

    public Ac4Reader() {
        this(null);
    }

    /**
     * @param language Track language.
     */
    public Ac4Reader(@Nullable String language) {
        headerScratchBits = new ParsableBitArray(new byte[16]);
        headerScratchBytes = new ParsableByteArray(headerScratchBits.data);
        state = STATE_FINDING_SYNC;
        // Sentinel meaning no timestamp is known. Only a real PES time replaces it.
        sampleTimeUs = -9223372036854775807L;
        this.language = language;
    }

    @Override
    public void seek() {
        // Format and frame size survive a seek. Parsing resumes at the next sync word.
        state = STATE_FINDING_SYNC;
        bytesRead = 0;
        syncByteSeen = false;
        sampleTimeUs = -9223372036854775807L;
        isSecondVariant = false;
    }

    @Override
    public void createTracks(ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator) {
        // Generate the id first so the format id and track id below refer to it.
        idGenerator.generateNewId();
        trackId = idGenerator.getFormatId();
        trackOutput = output.track(idGenerator.getTrackId(), 1);
    }

    @Override
    public void packetStarted(long pesTimeUs, int flags) {
        if (pesTimeUs != -9223372036854775807L) {
            sampleTimeUs = pesTimeUs;
        }
    }

    @Override
    public void consume(ParsableByteArray data) {
        com.google.android.exoplayer2.util.a.h(trackOutput);
        while (data.bytesLeft() > 0) {
            switch (state) {
                case STATE_FINDING_SYNC:
                    if (findSyncWord(data)) {
                        state = STATE_READING_HEADER;
                        // The two sync bytes were consumed while searching. They are written back
                        // so the header buffer holds the full sync word and reading resumes at
                        // offset 2.
                        headerScratchBytes.getData()[0] = (byte) 0xAC;
                        headerScratchBytes.getData()[1] = (byte) (64 | (isSecondVariant ? 1 : 0));
                        bytesRead = 2;
                    }
                    break;
                case STATE_READING_HEADER:
                    if (readBytes(data, headerScratchBytes.getData(), 16)) {
                        parseHeader();
                        headerScratchBytes.setPosition(0);
                        // The 16 header bytes go to the output before the frame body.
                        trackOutput.sampleData(headerScratchBytes, 16);
                        state = STATE_READING_SAMPLE;
                    }
                    break;
                case STATE_READING_SAMPLE:
                    // bytesRead is already 16 here, so the frame size includes the header bytes.
                    int bytesToRead = Math.min(data.bytesLeft(), sampleCount - bytesRead);
                    trackOutput.sampleData(data, bytesToRead);
                    bytesRead += bytesToRead;
                    if (bytesRead == sampleCount) {
                        // Frames seen before any timestamp are written as data but get no sample
                        // metadata.
                        if (sampleTimeUs != -9223372036854775807L) {
                            trackOutput.sampleMetadata(
                                    sampleTimeUs,
                                    1,
                                    sampleCount,
                                    /* offset= */ 0,
                                    /* cryptoData= */ null);
                            // Later frames in the same packet get times extrapolated by the frame
                            // duration.
                            sampleTimeUs += frameDuration;
                        }
                        state = STATE_FINDING_SYNC;
                    }
                    break;
            }
        }
    }

    @Override
    public void packetFinished() {
        // Do nothing.
    }

    /**
     * Attempts to locate the start of the next frame.
     *
     * @param pesBuffer The buffer whose position should be advanced.
     * @return Whether the frame was found.
     */
    public final boolean findSyncWord(ParsableByteArray pesBuffer) {
        while (pesBuffer.bytesLeft() > 0) {
            if (!syncByteSeen) {
                syncByteSeen = pesBuffer.readUnsignedByte() == 0xAC;
            } else {
                int secondByte = pesBuffer.readUnsignedByte();
                // A repeated 0xAC may itself start the sync word, so "AC AC 40" still matches.
                syncByteSeen = secondByte == 0xAC;
                // The second sync byte must be 0x40 or 0x41. 0x41 sets isSecondVariant.
                if (secondByte == 64 || secondByte == 65) {
                    isSecondVariant = secondByte == 65;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Attempts to read the specified number of {@code bytes} into {@code buffer} and returns whether
     * the required number of bytes were available.
     *
     * <p>The current {@code bytesRead} value will be advanced by the number of bytes read whether or
     * not the specified number of bytes were available.
     *
     * @param source  The source from which to read.
     * @param target  The target into which data is read.
     * @param length The number of bytes to read.
     * @return Whether the specified number of bytes were available.
     */
    public final boolean readBytes(ParsableByteArray source, byte[] target, int length) {
        int remainingBytesToRead = length - bytesRead;
        int bytesToRead = Math.min(source.bytesLeft(), remainingBytesToRead);
        source.readBytes(target, bytesRead, bytesToRead);
        bytesRead += bytesToRead;
        return bytesRead == length;
    }

    /**
     * Parses the sample header.
     */
    @RequiresNonNull("output")
    public final void parseHeader() {
        headerScratchBits.setPosition(0);
        Ac4Util.SyncFrameInfo frame = Ac4Util.parseSyncFrameInfo(headerScratchBits);
        // Build and emit a new format only when none exists or the parsed header no longer matches
        // it. Otherwise the current format is kept and not re-sent.
        if (format == null
                || frame.channelCount != format.y
                || frame.sampleRate != format.z
                || !"audio/ac4".equals(format.l_2)) {
            format =
                    new Format.b_2()
                            .S(trackId)
                            .e0("audio/ac4")
                            .H(frame.channelCount)
                            .f0(frame.sampleRate)
                            .V(language)
                            .E();
            trackOutput.format(format);
        }
        sampleCount = frame.frameSize;
        // Integer division truncates: 1000000 * 2048 / 48000 gives 42666 µs.
        frameDuration = (1000000L * frame.sampleCount) / format.z;
    }

    private static final int STATE_FINDING_SYNC = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_SAMPLE = 2;
}
