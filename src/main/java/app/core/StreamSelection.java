/*
 * Contract for a component that chooses and paces media chunk loads during playback. It is fed
 * playback positions and the queue of loaded chunks, and it answers load errors through
 * ExoPlayer's load error policy types.
 */
package app.core;

import java.io.IOException;
import java.util.List;

public interface StreamSelection {

    long evaluateEndTime(long playbackPositionUs, MediaChunkInfo nextMediaChunk);

    boolean onLoadError(LoadableChunk loadable, boolean cancelable, com.google.android.exoplayer2.upstream.m.c errorInfo,
            com.google.android.exoplayer2.upstream.m errorPolicy);

    void updateSelection(long playbackPositionUs, long durationUs, List<? extends QueuedChunk> loadOutputs, ChunkOutput outputs);

    boolean shouldCancelLoad(long playbackPositionUs, LoadableChunk loadable, List<? extends QueuedChunk> loadOutputs);

    void onChunkLoaded(LoadableChunk chunk);

    int getQueueSize(long playbackPositionUs, List<? extends QueuedChunk> loadOutputs);

    void checkError() throws IOException;

    void release();
}
