/*
 * Creates ExoPlayer loadable parsers that produce ServiceDescriptor values. A parser is built
 * either from an HLS master playlist, with an optional media playlist, or with no playlist at all.
 */
package app.core;

import androidx.annotation.Nullable;

/**
 * A factory for creating {@link com.google.android.exoplayer2.upstream.ParsingLoadable.Parser} instances.
 */
public interface PlaylistParserFactory {
    com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<ServiceDescriptor> createParser(
            com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist masterPlaylist, @Nullable com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist mediaPlaylist);

    /**
     * Gives a parser that has no playlist context.
     */
    com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<ServiceDescriptor> createDefaultParser();
}
