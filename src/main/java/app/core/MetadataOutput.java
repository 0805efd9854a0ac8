package app.core;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * A receiver of metadata.
 */
public interface MetadataOutput {
  /**
   * Receives metadata.
   *
   * @param metadata The metadata.
   */
  void onMetadata(Metadata metadata);
}
