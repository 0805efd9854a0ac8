/*
 * Checks each metadata input before subclass decoding: its data buffer must be non-null, at
 * position zero and backed by an array starting at offset zero, or the assertion check fails.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.ByteBuffer;

public abstract class BaseMetadataDecoder implements MetadataDecoder {

  @Override
  @Nullable
  public final Metadata decode(com.google.android.exoplayer2.metadata.MetadataInputBuffer input) {
    ByteBuffer buffer = com.google.android.exoplayer2.util.Assertions.checkNotNull(input.data);
    com.google.android.exoplayer2.util.Assertions.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
    // Decode-only input returns null, and decodeBuffer is not called for it.
    return input.isDecodeOnly() ? null : decodeBuffer(input, buffer);
  }

  @Nullable
  public abstract Metadata decodeBuffer(com.google.android.exoplayer2.metadata.MetadataInputBuffer input, ByteBuffer buffer);
}
