/*
 * Parses the start of a FLAC stream from an ExtractorInput: the four-byte stream marker, the
 * metadata blocks and the first frame's sync code. readMetadataBlock peeks each 4-byte block
 * header and then hands the whole block, header included, to a reader for that type, so those
 * readers skip the header themselves. A StreamInfoHolder carries the stream info between block
 * reads, and each block replaces it with the result of a with-method called on the current value.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FlacMetadataReader {

    public static boolean peekStreamMarker(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(4);
        // Peeks rather than reads, so the four bytes stay available; checkStreamMarker is the
        // counterpart that consumes them.
        input.peekFully(scratch.getData(), 0, 4);
        // "fLaC" stream marker
        return scratch.readUnsignedInt() == 1716281667L;
    }

    public static int readFrameSyncCode(ExtractorInput input) throws IOException {
        input.resetPeekPosition();
        ParsableByteArray scratch = new ParsableByteArray(2);
        input.peekFully(scratch.getData(), 0, 2);

        int syncCode = scratch.readUnsignedShort();
        // Drops the low 2 bits. The top 14 bits must equal 16382, while the returned value keeps
        // all 16.
        int mgck = syncCode >> 2;

        if (mgck != 16382) {
            // Resetting before the throw leaves the peek position where it started, even on
            // failure.
            input.resetPeekPosition();
            throw ParserException.createForMalformedContainer("First frame does not start with sync code.", null);
        }

        input.resetPeekPosition();
        return syncCode;
    }

    @Nullable
    public static Metadata readMetadata(ExtractorInput input, boolean id3Enabled) throws IOException {
        // When ID3 is disabled the parser gets NO_FRAMES_PREDICATE, which rejects every frame;
        // otherwise it gets null.
        com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate id3Option = id3Enabled ? null : com.google.android.exoplayer2.metadata.id3.Id3Decoder.NO_FRAMES_PREDICATE;
        Metadata metadata = new MetadataParser().parse(input, id3Option);
        // An empty Metadata is reported as null, so callers only need to test for null.
        return metadata != null && metadata.length() != 0 ? metadata : null;
    }

    @Nullable
    public static Metadata peekMetadata(ExtractorInput input, boolean id3Enabled) throws IOException {
        input.resetPeekPosition();
        long start = input.getPeekPosition();
        Metadata metadata = readMetadata(input, id3Enabled);
        input.advancePeekPosition((int) (input.getPeekPosition() - start));
        return metadata;
    }



    public static boolean readMetadataBlock(ExtractorInput input, StreamInfoHolder scratch) throws IOException {
        input.resetPeekPosition();
        BitReader scratchReader = new BitReader(new byte[4]);
        // Peeks the header without consuming it, so the reader chosen below reads the block from
        // its first header byte.
        input.peekFully(scratchReader.data, 0, 4);

        boolean lastMetadataBlock = scratchReader.readBit();
        int mask = scratchReader.readBits(7);
        // The header holds 1 last-block bit, 7 type bits and 24 length bits, and blockSize adds
        // the 4 header bytes. Bytes 0x84 00 00 22 give last = true, mask 4, blockSize 38.
        int blockSize = 4 + scratchReader.readBits(24);

        if (mask == 0) {
            scratch.streamInfo = readStreamInfo(input);
        } else {
            ExtractorSource currentSource = scratch.streamInfo;
            // Any non-zero block type that arrives before a type-0 block is rejected here.
            if (currentSource == null) throw new IllegalArgumentException();

            if (mask == 3) {
                scratch.streamInfo = currentSource.withSeekTable(readSeekTableBlock(input, blockSize));
            } else if (mask == 4) {
                scratch.streamInfo = currentSource.withVorbisComments(readVorbisCommentBlock(input, blockSize));
            } else if (mask == 6) {
                scratch.streamInfo = currentSource.withPictureFrames(Collections.singletonList(readPictureBlock(input, blockSize)));
            } else {
                // Unhandled types are read whole and discarded, which keeps the input aligned on
                // the next header.
                input.readFully(new byte[blockSize], 0, blockSize);
            }
        }
        return lastMetadataBlock;
    }

    public static PictureFrame readPictureBlock(ExtractorInput input, int blockSize) throws IOException {
        ParsableByteArray data = new ParsableByteArray(blockSize);
        input.readFully(data.getData(), 0, blockSize);
        data.skipBytes(4);
        int pictureType = data.readInt();

        // Each length is checked against the bytes left in the block before its field is read.
        int mimeTypeLength = checkPictureFieldLength(data.readInt(), data, blockSize);
        String mimeType = data.readStringInCharset(mimeTypeLength, TextEncodings.MIME_TYPE);

        int descriptionLength = checkPictureFieldLength(data.readInt(), data, blockSize);
        String description = data.readString(descriptionLength);

        int width = data.readInt();
        int height = data.readInt();
        int depth = data.readInt();
        int colors = data.readInt();
        int pictureDataLength = checkPictureFieldLength(data.readInt(), data, blockSize);
        byte[] pictureData = new byte[pictureDataLength];
        data.readBytes(pictureData, 0, pictureDataLength);

        return new PictureFrame(pictureType, mimeType, description, width, height, depth, colors, pictureData);
    }

    private static int checkPictureFieldLength(int length, ParsableByteArray data, int blockSize) throws ParserException {
        // The length must lie between 0 and the bytes remaining after the current position. With
        // blockSize 100 and position 12, 88 passes and 89 throws.
        if (length < 0 || length > blockSize - data.getPosition()) {
            throw ParserException.createForMalformedContainer("Invalid picture block field length.", null);
        }
        return length;
    }

    public static ExtractorSource.SeekTable readSeekTableBlock(ExtractorInput input, int blockSize) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(blockSize);
        input.readFully(scratch.getData(), 0, blockSize);
        return parseSeekTable(scratch);
    }


    public static ExtractorSource.SeekTable parseSeekTable(ParsableByteArray scratch) {
        // The skipped byte is the header's flag-and-type byte, so the 24-bit value read next is
        // the block length.
        scratch.skipBytes(1);
        int seekTableLength = scratch.readUnsignedInt24();
        long seekTableEndPosition = (long) scratch.getPosition() + seekTableLength;
        // Each seek point takes 18 bytes
        int seekPointCount = seekTableLength / 18;

        // Integer division drops a trailing partial point: a length of 40 gives 2 points, and the
        // 4 leftover bytes are skipped at the end.
        long[] pointSampleNumbers = new long[seekPointCount];
        long[] pointOffsets = new long[seekPointCount];
        for (int i = 0; i < seekPointCount; i++) {
            long seekSampleNumber = scratch.readLong();
            // A sample number of -1 marks a placeholder point
            if (seekSampleNumber == -1L) {
                // Truncating to i keeps only the points before the placeholder; later entries are
                // never read.
                pointSampleNumbers = Arrays.copyOf(pointSampleNumbers, i);
                pointOffsets = Arrays.copyOf(pointOffsets, i);
                break;
            }

            pointSampleNumbers[i] = seekSampleNumber;
            pointOffsets[i] = scratch.readLong();
            scratch.skipBytes(2);
        }
        // Moves to the table's end whether the loop broke early or left a remainder, so the next
        // read starts after this block.
        scratch.skipBytes((int) (seekTableEndPosition - scratch.getPosition()));
        return new ExtractorSource.SeekTable(pointSampleNumbers, pointOffsets);
    }

    public static ExtractorSource readStreamInfo(ExtractorInput input) throws IOException {
        byte[] buffer = new byte[38];
        // The 38 bytes are the 4-byte header plus the body; offset 4 tells ExtractorSource where
        // the body starts.
        input.readFully(buffer, 0, 38);
        return new ExtractorSource(buffer, 4);
    }

    public static void checkStreamMarker(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(4);
        input.readFully(scratch.getData(), 0, 4);
        long stringCode = scratch.readUnsignedInt();
        if (stringCode != 1716281667L) {
            throw ParserException.createForMalformedContainer("Failed to read FLAC stream marker.", null);
        }
    }

    public static List<String> readVorbisCommentBlock(ExtractorInput input, int blockSize) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(blockSize);
        input.readFully(scratch.getData(), 0, blockSize);
        scratch.skipBytes(4);
        // Arrays.asList gives a fixed-size list backed by the parsed array.
        return Arrays.asList(VorbisCommentParser.readCommentHeader(scratch, false, false).comments);
    }

    /**
     * Mutable so that readMetadataBlock can replace the stream info in place across calls. It
     * starts as null or as a value the caller supplies.
     */
    public static final class StreamInfoHolder {
        @Nullable
        public ExtractorSource streamInfo;
        public StreamInfoHolder(@Nullable ExtractorSource sourceStreamInfo) {
            streamInfo = sourceStreamInfo;
        }
    }


}
