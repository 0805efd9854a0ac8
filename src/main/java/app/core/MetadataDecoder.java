package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Decodes metadata from binary data.
 */
public interface MetadataDecoder {

  /**
   * Decodes the given encoded {@link MetadataInput}.
   *
   * @param metadataInput The metadata input to decode.
   * @return A {@link Metadata} corresponding to the input, or {@code null} if the metadata could
   *     not be decoded.
   */
  @Nullable
  Metadata decode(com.google.android.exoplayer2.metadata.MetadataInputBuffer metadataInput);
}
