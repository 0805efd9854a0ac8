package app.core;

/**
 * Reads table sections from transport stream payloads and passes complete sections to a parser.
 */
public final class SectionPayloadReader implements TsPayloadReader {

    public final SectionParser payloadParser;
    public final ParsableByteArray buffer;

    public int payloadSize;
    public int bytesRead;
    public boolean hasCrc;
    public boolean discarding;

    public SectionPayloadReader(SectionParser payloadParser) {
        this.payloadParser = payloadParser;
        buffer = new ParsableByteArray(32);
    }

    @Override
    public void init(com.google.android.exoplayer2.util.k timestampAdjuster, StreamExtractor extractorOutput,
                     TrackIdGenerator idGenerator) {
        payloadParser.init(timestampAdjuster, extractorOutput, idGenerator);
        discarding = true;
    }

    @Override
    public void seek() {
        discarding = true;
    }

    @Override
    public void consume(ParsableByteArray data, int flags) {
        int payloadUnitStartPosition = -1;
        boolean payloadUnitStartIndicator = (flags & 1) != 0;
        if (payloadUnitStartIndicator) {
            int pointerField = data.D();
            payloadUnitStartPosition = data.e() + pointerField;
        }
        if (discarding) {
            if (!payloadUnitStartIndicator) {
                // Wait for a new payload unit.
                return;
            }
            // Discard data from the previous packet up to the new pointer.
            discarding = false;
            data.P(payloadUnitStartPosition);
            bytesRead = 0;
        }
        // Copy data into the sample buffer, parsing the header first if necessary.
        while (data.a() > 0) {
            if (bytesRead < 3) {
                // Check if the pointer_field is being interpreted correctly. It's ok not to perform this
                // check if bytesRead is already at least 3, because at that point we know how much data we
                // need to read.
                if (bytesRead == 0) {
                    int pointerField = data.D();
                    data.P(data.e() - 1);
                    if (pointerField == 255) {
                        // We think we're about to read a pointer_field, but the data isn't organized how
                        // we expect. We're in the middle of a section, but bytesRead indicates we haven't read
                        // the first 3 bytes.
                        discarding = true;
                        return;
                    }
                }
                // Read up to the 3 header bytes into buffer.
                int headerBytesAvailable = Math.min(data.a(), 3 - bytesRead);
                data.j(buffer.d(), bytesRead, headerBytesAvailable);
                bytesRead += headerBytesAvailable;
                if (bytesRead == 3) {
                    // Read the section header.
                    buffer.P(0);
                    buffer.O(3);
                    buffer.Q(1);
                    int secondHeaderByte = buffer.D();
                    int thirdHeaderByte = buffer.D();
                    hasCrc = ((secondHeaderByte & 0x80) != 0);
                    payloadSize = (((secondHeaderByte & 0x0F) << 8) | thirdHeaderByte)
                            + 3;
                    // It's possible for the declared payload size to exceed the buffer capacity. To cater for
                    // this case, grow the buffer before reading in data.
                    if (buffer.b() < payloadSize) {
                        buffer.c(Math.min(4098, Math.max(payloadSize, buffer.b() * 2)));
                    }
                }
            } else {
                // Read up to payloadSize into buffer.
                int payloadBytesAvailable = Math.min(data.a(), payloadSize - bytesRead);
                data.j(buffer.d(), bytesRead, payloadBytesAvailable);
                bytesRead += payloadBytesAvailable;
                if (bytesRead == payloadSize) {
                    if (hasCrc) {
                        // This section includes a CRC. If the CRC check is successful, the buffer is left
                        // in the state expected by the parser so it can be parsed directly.
                        if (com.google.android.exoplayer2.util.l.u(buffer.d(), 0, payloadSize, 0xFFFFFFFF) != 0) {
                            // The CRC is invalid. Discard the section.
                            discarding = true;
                            return;
                        }
                        buffer.O(payloadSize - 4);
                    } else {
                        // This section does not include a CRC. The buffer will be left in the state expected by
                        // the parser so it can be parsed directly.
                        buffer.O(payloadSize);
                    }
                    buffer.P(0);
                    // Parse the payload.
                    payloadParser.consume(buffer);
                    bytesRead = 0;
                }
            }
        }
    }

}
