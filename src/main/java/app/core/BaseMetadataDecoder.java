package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.ByteBuffer;

public abstract class BaseMetadataDecoder implements MetadataDecoder {

  @Override
  @Nullable
  public final Metadata decode(MetadataInput input) {
    ByteBuffer buffer = com.google.android.exoplayer2.util.a.e(input.data);
    com.google.android.exoplayer2.util.a.a(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
    // Inputs marked to skip yield null without reaching decodeBuffer.
    return input.shouldSkip() ? null : decodeBuffer(input, buffer);
  }

  /**
   * Called only for inputs that are not marked to skip.
   */
  @Nullable
  public abstract Metadata decodeBuffer(MetadataInput input, ByteBuffer buffer);
}
