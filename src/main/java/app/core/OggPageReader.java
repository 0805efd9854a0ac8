/*
 * Turns an Ogg stream into samples for one track through a state machine driven by read. State 0
 * reads setup headers, 1 skips the header bytes after a seek back to the start, 2 reads payload
 * pages, and 3 is end of input. Subclasses decode the codec: readHeaders fills SetupData until it
 * returns false, and getGranuleFromPage gives each page's sample count. init must come before
 * read. seek sets a pending granule so that pages before the target are counted but not written.
 */
package app.core;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;
import org.checkerframework.checker.nullness.qual.RequiresNonNull;

public abstract class OggPageReader {
    /**
     * Running sample position, advanced by each payload page's granule count.
     */
    public long granule;
    /**
     * Byte length of the page read last during setup. A positive value tells readPayload that a
     * data page is already buffered.
     */
    public long pageDuration;
    /**
     * Start offset of the first page that is not a header. State 1 skips this many bytes.
     */
    public long pageStartPosition;
    /**
     * Seek target in samples. At -1 no target is set, so every page with a count of zero or more
     * passes the check and is written.
     */
    public long pendingGranule;
    public int sampleRate;
    public SeekReader seeker;
    public boolean trackOutputReady;
    public int state;
    public StreamExtractor extractorOutput;
    public final OggPacket packetBuffer = new OggPacket();
    public SetupData setupData = new SetupData();
    /**
     * Keeps the format from being sent to trackOutput again after a reset.
     */
    public boolean formatSet;
    public TrackOutput trackOutput;

    @EnsuresNonNull({"trackOutput", "extractorOutput"})
    public final void ensureInitialized() {
        com.google.android.exoplayer2.util.a.h(this.trackOutput);
        com.google.android.exoplayer2.util.l.j(this.extractorOutput);
    }

    /**
     * Multiplies before dividing to keep precision; for example, 96000 samples at 48000 Hz give
     * 2,000,000 us. sampleRate must be set by setup first.
     */
    public long samplesToUs(long samples) {
        return samples * 1000000L / (long)this.sampleRate;
    }

    public long usToSamples(long timeUs) {
        return timeUs * (long)this.sampleRate / 1000000L;
    }

    public void init(StreamExtractor output, TrackOutput trackOutput) {
        this.extractorOutput = output;
        this.trackOutput = trackOutput;
        this.reset(true);
    }

    public void setGranule(long granule) {
        this.granule = granule;
    }

    /**
     * Returns 0 to keep reading, 1 when positionHolder holds a byte position to jump to, and -1 at
     * end of input.
     */
    public final int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        this.ensureInitialized();
        int currentState = this.state;
        if (currentState != 0) {
            if (currentState != 1) {
                if (currentState == 2) {
                    com.google.android.exoplayer2.util.l.j(this.seeker);
                    return this.readPayload(input, positionHolder);
                }

                if (currentState == 3) {
                    return -1;
                }

                throw new IllegalStateException();
            }

            // State 1 follows a seek to position 0 once the seek map is out. The headers are
            // already known, so their bytes are skipped and reading goes straight to payload.
            input.skipFully((int)this.pageStartPosition);
            this.state = 2;
            return 0;
        }

        return this.readSetupPage(input);
    }

    @EnsuresNonNullIf(
            expression = {"setupData.format"},
            result = true
    )
    public final boolean readSetupHeaders(ExtractorInput input) throws IOException {
        // Each page goes to readHeaders. A false result means the page is not a header: it stays
        // buffered, and pageStartPosition keeps pointing at its start. Running out of pages ends
        // the stream in state 3.
        while(this.packetBuffer.populate(input)) {
            this.pageDuration = input.getPosition() - this.pageStartPosition;
            if (!this.readHeaders(this.packetBuffer.getPayload(), this.pageStartPosition, this.setupData)) {
                return true;
            }

            this.pageStartPosition = input.getPosition();
        }

        this.state = 3;
        return false;
    }

    @RequiresNonNull({"trackOutput"})
    public final int readSetupPage(ExtractorInput input) throws IOException {
        if (!this.readSetupHeaders(input)) {
            return -1;
        } else {
            Format format = this.setupData.format;
            this.sampleRate = format.z;
            if (!this.formatSet) {
                this.trackOutput.format(format);
                this.formatSet = true;
            }

            // A seeker from the headers wins. An unknown length of -1 gives an unseekable seeker.
            // Otherwise a DefaultOggSeeker is built from the buffered first data page: its offset,
            // its total size, its granule and whether it is the last page.
            SeekReader setupSeeker = this.setupData.seeker;
            if (setupSeeker != null) {
                this.seeker = setupSeeker;
            } else if (input.getLength() == -1L) {
                this.seeker = new OggPageReader.UnseekableSeeker();
            } else {
                OggPageHeader pageHeader = this.packetBuffer.getPageHeader();
                // bit 4 of the header type marks the last page of the stream
                boolean isLastPage;
                if ((pageHeader.headerType & 4) != 0) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }

                this.seeker = new DefaultOggSeeker(this, this.pageStartPosition, input.getLength(), pageHeader.headerSize + pageHeader.payloadSize, pageHeader.granulePosition, isLastPage);
            }

            this.state = 2;
            this.packetBuffer.trimPayload();
            return 0;
        }
    }

    @RequiresNonNull({"trackOutput", "oggSeeker", "extractorOutput"})
    public final int readPayload(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        // A result of 0 or more is a byte position to jump to, and -1 means no jump. A value below
        // -1 carries a granule as -(g+2): for example, -5 becomes -3 after adding 2, so the
        // granule is set to 3.
        long position = this.seeker.readSeekPosition(input);
        if (position >= 0L) {
            positionHolder.position = position;
            return 1;
        } else {
            if (position < -1L) {
                position += 2L;
                this.setGranule(-position);
            }

            // The seek map is sent to extractorOutput once, on the first payload read.
            if (!this.trackOutputReady) {
                OutputSeekMap seekMap = com.google.android.exoplayer2.util.a.h(this.seeker.getSeekMap());
                this.extractorOutput.setSeekMap(seekMap);
                this.trackOutputReady = true;
            }

            // If setup left a data page buffered, that page is used without reading another.
            // Otherwise a failed read ends the stream.
            if (this.pageDuration <= 0L && !this.packetBuffer.populate(input)) {
                this.state = 3;
                return -1;
            } else {
                this.pageDuration = 0L;
                ParsableByteArray payload = this.packetBuffer.getPayload();
                long granulesInPage = this.getGranuleFromPage(payload);
                if (granulesInPage >= 0L) {
                    long currentGranule = this.granule;
                    // Pages that end before the target are counted but not written. For example,
                    // with granule 1000, a page of 500 and a target of 1600 the page is skipped;
                    // the next page, at 1500 plus 500, reaches 1600 and is written as one sample
                    // timed at its start, which clears the target.
                    if (currentGranule + granulesInPage >= this.pendingGranule) {
                        long timeUs = this.samplesToUs(currentGranule);
                        this.trackOutput.sampleData(payload, payload.limit());
                        this.trackOutput.sampleMetadata(timeUs, 1, payload.limit(), 0, null);
                        this.pendingGranule = -1L;
                    }
                }

                // The granule advances for skipped pages too, so later timestamps stay aligned.
                this.granule += granulesInPage;
                return 0;
            }
        }
    }

    /**
     * With true, decoding restarts from setup with fresh SetupData. With false, the headers are
     * kept and state 1 skips them. Both clear the seek target and the granule.
     */
    public void reset(boolean headerData) {
        if (headerData) {
            this.setupData = new SetupData();
            this.pageStartPosition = 0L;
            this.state = 0;
        } else {
            this.state = 1;
        }

        this.pendingGranule = -1L;
        this.granule = 0L;
    }

    /**
     * Clears the packet buffer first. Position 0 rereads the headers only if the seek map has not
     * been sent yet. Any other position sets pendingGranule from timeUs and passes it to the
     * seeker, except during setup in state 0, where nothing more changes.
     */
    public final void seek(long position, long timeUs) {
        this.packetBuffer.reset();
        if (position == 0L) {
            this.reset(this.trackOutputReady ^ true);
        } else if (this.state != 0) {
            this.pendingGranule = this.usToSamples(timeUs);
            ((SeekReader)com.google.android.exoplayer2.util.l.j(this.seeker)).seekToTime(this.pendingGranule);
            this.state = 2;
        }

    }

    public abstract long getGranuleFromPage(ParsableByteArray packet);

    @EnsuresNonNullIf(
            expression = {"#3.format"},
            result = false
    )
    public abstract boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) throws IOException;

    /**
     * Used when the stream length is unknown. It never asks for a jump, so readPayload reads the
     * pages in order.
     */
    public static final class UnseekableSeeker implements SeekReader {
        public UnseekableSeeker() {
        }

        @Override
        public OutputSeekMap getSeekMap() {
            return new OutputSeekMap.Unseekable(-9223372036854775807L);
        }

        @Override
        public long readSeekPosition(ExtractorInput input) {
            return -1L;
        }

        @Override
        public void seekToTime(long targetGranule) {
        }
    }

    /**
     * Filled by the subclass's readHeaders. A null seeker lets readSetupPage choose one.
     */
    public static class SetupData {
        public Format format;
        public SeekReader seeker;
    }
}
