/*
 * Decodes a DVB application information table from a metadata buffer into ExoPlayer Metadata
 * holding AppInfoTable entries. decodeBuffer checks the first byte for the table id and hands the
 * whole array to parseAppInfoTable. That method skips the fixed header and common descriptors,
 * then walks each application entry and its descriptors. It keeps an entry only when both a base
 * URL and an initial path were found, and joins the two into the entry's URL.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses DVB application information table.
 */
public final class DvbAppInfoParser extends BaseMetadataDecoder {
    @Nullable
    public static Metadata parseAppInfoTable(BitReader sectionData) {
        sectionData.skipBits(12); // section_syntax_indicator, reserved, private_indicator, reserved

        int sectionLength = sectionData.readBits(12);
        // If the reader is at byte p after the length field, the application loop ends at p +
        // length − 4, for example 3 + 100 − 4 = 99.
        int nextSectionPosition = sectionData.getBytePosition() + sectionLength - 4; // section_length includes CRC.

        sectionData.skipBits(44); // header fields up to the common descriptors length
        sectionData.skipBytes(sectionData.readBits(12)); // common descriptors

        // The loop below is bounded by nextSectionPosition, not by this length.
        sectionData.skipBits(16); // application loop length

        List<AppInfoTable> appInfoTables = new ArrayList<>();
        while (sectionData.getBytePosition() < nextSectionPosition) { // app info loop
            sectionData.skipBits(48); // organization_id, application_id
            int applicationControlCode = sectionData.readBits(8);
            sectionData.skipBits(4); // reserved
            int descriptorsLoopLength = sectionData.readBits(12); // app_descriptors_loop_length

            // Each entry's descriptor block is bounded by its own length, measured from just after
            // the length field.
            int descriptorLoopEnd = sectionData.getBytePosition() + descriptorsLoopLength;
            @Nullable String baseUrl = null;
            @Nullable String initialPath = null;
            while (sectionData.getBytePosition() < descriptorLoopEnd) { // app descriptor
                int descriptorTag = sectionData.readBits(8);
                int descriptorLength = sectionData.readBits(8);
                final int endPosition = sectionData.getBytePosition() + descriptorLength;

                if (descriptorTag == 0x02) { // Descriptor: TransportProtocolDescriptor (0x02)
                    int protocolId = sectionData.readBits(16);
                    // Skips the single byte that follows the protocol id.
                    sectionData.skipBits(8);
                    if (protocolId == 0x03) {
                        // Several URL records can follow one another; each overwrites baseUrl, so
                        // the last one read wins.
                        while (sectionData.getBytePosition() < endPosition) {
                            int urlLength = sectionData.readBits(8);
                            baseUrl = sectionData.readBytesAsString(urlLength, CharsetHolder.charset);

                            int bytePairsSize = sectionData.readBits(8);
                            for (int i = 0; i < bytePairsSize; i++) {
                                // Each extension is skipped by its own length byte, so
                                // bytePairsSize counts entries, not bytes.
                                sectionData.skipBytes(sectionData.readBits(8)); // relative_url_extension
                            }
                        }
                    }
                } else if (descriptorTag == 0x15) { // Descriptor: ApplicationDescriptor (0x15)
                    // The whole descriptor body, descriptorLength bytes, is taken as the path.
                    initialPath = sectionData.readBytesAsString(descriptorLength, CharsetHolder.charset);
                }
                // setPosition takes a bit offset, hence × 8; jumping to the descriptor end also
                // skips unknown tags and any unread tail.
                sectionData.setPosition(endPosition * 8);
            }
            // Realigns to the block end even if the last descriptor ran short or long.
            sectionData.setPosition(descriptorLoopEnd * 8);

            if (baseUrl != null && initialPath != null) {
                AppInfoTable appInfoTable =
                        new AppInfoTable(applicationControlCode, initialPath.length() != 0 ?
                                baseUrl.concat(initialPath) : new String(baseUrl));
                appInfoTables.add(appInfoTable);
            }
        }

        // Returns null rather than empty Metadata when no entry had both parts.
        return !appInfoTables.isEmpty() ? new Metadata(appInfoTables) : null;
    }

    @Nullable
    @Override
    public Metadata decodeBuffer(MetadataInput buffer, ByteBuffer byteBuffer) {
        byte id = byteBuffer.get();
        // 116: DVB application information table id
        return id == 116
                ? parseAppInfoTable(new BitReader(byteBuffer.array(), byteBuffer.limit())) : null;
    }
}
