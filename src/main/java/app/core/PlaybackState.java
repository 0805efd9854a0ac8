/*
 * Every copyWith method builds a new instance that passes each field through unchanged except the
 * ones named by its parameters, so the caller must keep the returned object; the receiver is left
 * untouched. createInitial builds the starting snapshot from a caller-supplied track selector
 * result. Only currentPositionUs, bufferedPositionUs and totalBufferedDurationUs are non-final;
 * they are volatile, so a write on one thread is visible to readers on another, and a copy takes
 * whatever values they hold at the moment it is made.
 */
package app.core;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.j;
import com.google.android.exoplayer2.trackselection.f;
import com.google.android.exoplayer2.y;
import com.google.common.collect.ImmutableList;

import java.util.List;

// Snapshot of the playback state; each copy method returns a new instance with some values replaced.
public final class PlaybackState {

  /** Placeholder period id used by the initial state. */
  public static final j.a DUMMY_PERIOD_ID =
      new j.a(new Object());

  public final y timeline;
  public final j.a periodId;

  public final long positionUs;
  public final long durationUs;
  /**
   * A plain int; createInitial starts it at 1 and copyWithPlaybackState is the only copy method
   * that changes it.
   */
  public final int playbackState;
  /**
   * Null when no error is recorded; createInitial sets null and copyWithPlaybackError can set or
   * clear it.
   */
  @Nullable public final ExoPlaybackException playbackError;
  public final boolean isLoading;
  public final TrackGroupArray trackGroups;
  public final f trackSelectorResult;
  /**
   * Stored by reference, so every copy shares the same list object; createInitial uses an
   * immutable empty list.
   */
  public final List<Metadata> staticMetadata;
  /**
   * Equal to periodId in the initial state, both being DUMMY_PERIOD_ID, and changed only through
   * copyWithLoadingMediaPeriodId.
   */
  public final j.a loadingMediaPeriodId;
  public final boolean isLoadingTracks;
  /**
   * Changes only together with isLoadingTracks, in copyWithLoadingInfo.
   */
  public final int repeatMode;
  public final SeekConfig seekParameters;
  /**
   * Volatile and non-final, unlike the fields around it, so it can be updated in place on an
   * existing snapshot; no copy method takes it as a parameter.
   */
  public volatile long currentPositionUs;
  /**
   * Also volatile; copyWithUpdatedPosition replaces it together with totalBufferedDurationUs, and
   * any other change must write the field directly.
   */
  public volatile long bufferedPositionUs;
  public volatile long totalBufferedDurationUs;
  public final boolean playWhenReady;
  public final boolean isPlaybackSuppressed;

  /**
   * Stores every argument as given, with no checks or copying; the parameter order matches the
   * field order, which every copy method relies on when it passes the fields positionally.
   */
  public PlaybackState(
      y timeline,
      j.a periodId,
      long positionUs,
      long durationUs,
      int playbackState,
      @Nullable ExoPlaybackException playbackError,
      boolean isLoading,
      TrackGroupArray trackGroups,
      f trackSelectorResult,
      List<Metadata> staticMetadata,
      j.a loadingMediaPeriodId,
      boolean isLoadingTracks,
      int repeatMode,
      SeekConfig seekParameters,
      long currentPositionUs,
      long bufferedPositionUs,
      long totalBufferedDurationUs,
      boolean playWhenReady,
      boolean isPlaybackSuppressed) {
    this.timeline = timeline;
    this.periodId = periodId;
    this.positionUs = positionUs;
    this.durationUs = durationUs;
    this.playbackState = playbackState;
    this.playbackError = playbackError;
    this.isLoading = isLoading;
    this.trackGroups = trackGroups;
    this.trackSelectorResult = trackSelectorResult;
    this.staticMetadata = staticMetadata;
    this.loadingMediaPeriodId = loadingMediaPeriodId;
    this.isLoadingTracks = isLoadingTracks;
    this.repeatMode = repeatMode;
    this.seekParameters = seekParameters;
    this.currentPositionUs = currentPositionUs;
    this.bufferedPositionUs = bufferedPositionUs;
    this.totalBufferedDurationUs = totalBufferedDurationUs;
    this.playWhenReady = playWhenReady;
    this.isPlaybackSuppressed = isPlaybackSuppressed;
  }

  /**
   * Only the track selector result comes from the caller; every other field gets a fixed starting
   * value, with the same DUMMY_PERIOD_ID used for both periodId and loadingMediaPeriodId,
   * durationUs and all buffered and current positions at zero, and positionUs at its own constant.
   */
  public static PlaybackState createInitial(f emptyTrackSelectorResult) {
    return new PlaybackState(
        y.a_4,
        DUMMY_PERIOD_ID,
        /* positionUs= */ -9223372036854775807L,
        /* durationUs= */ 0,
        /* playbackState= */ 1,
        /* playbackError= */ null,
        /* isLoading= */ false,
        TrackGroupArray.d,
        emptyTrackSelectorResult,
        ImmutableList.of(),
        DUMMY_PERIOD_ID,
        /* isLoadingTracks= */ false,
        /* repeatMode= */ 0,
        SeekConfig.DEFAULT,
        /* currentPositionUs= */ 0,
        /* bufferedPositionUs= */ 0,
        /* totalBufferedDurationUs= */ 0,
        /* playWhenReady= */ false,
        /* isPlaybackSuppressed= */ false);
  }

  /** Returns the placeholder period id. */
  public static j.a getDummyPeriodId() {
    return DUMMY_PERIOD_ID;
  }

  /**
   * Replaces only the loading period id, leaving periodId as it was, so the two can differ
   * afterwards.
   */
  @CheckResult
  public PlaybackState copyWithLoadingMediaPeriodId(j.a loadingMediaPeriodId) {
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }

  /**
   * Replaces the playing period, position, duration, both buffered values, track groups, track
   * selection and static metadata in one step, keeping playbackState, the loading flags and the
   * play flags.
   */
  @CheckResult
  public PlaybackState copyWithUpdatedPosition(j.a periodId, long positionUs, long durationUs,
                                               long bufferedPositionUs, long totalBufferedDurationUs,
                                               TrackGroupArray trackGroups, f trackSelectorResult,
                                               List<Metadata> staticMetadata) {
    // Each argument goes to the field of its name; currentPositionUs keeps this snapshot's value.
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }

  /**
   * Replaces only the timeline; period ids and positions are carried over unchanged.
   */
  @CheckResult
  public PlaybackState copyWithTimeline(y timeline) {
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }

  /**
   * Replaces only playbackState; the error and positions are not reset along with it.
   */
  @CheckResult
  public PlaybackState copyWithPlaybackState(int playbackState) {
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }

  /**
   * Replaces only isLoading, which is kept separate from isLoadingTracks.
   */
  @CheckResult
  public PlaybackState copyWithIsLoading(boolean isLoading) {
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }

  /**
   * Replaces isLoadingTracks and repeatMode together, so a caller changing one must pass the
   * current value of the other.
   */
  @CheckResult
  public PlaybackState copyWithLoadingInfo(boolean isLoadingTracks, int repeatMode) {
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }

  /**
   * Replaces only playWhenReady; isPlaybackSuppressed is kept.
   */
  @CheckResult
  public PlaybackState copyWithPlayWhenReady(boolean playWhenReady) {
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }

  /**
   * Replaces only isPlaybackSuppressed; playWhenReady is kept.
   */
  @CheckResult
  public PlaybackState copyWithIsPlaybackSuppressed(boolean isPlaybackSuppressed) {
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }

  /**
   * Replaces only the error; passing null clears it while playbackState stays as it was.
   */
  @CheckResult
  public PlaybackState copyWithPlaybackError(@Nullable ExoPlaybackException playbackError) {
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }

  /**
   * Replaces only the seek parameters.
   */
  @CheckResult
  public PlaybackState copyWithSeekParameters(SeekConfig seekParameters) {
    return new PlaybackState(
        timeline,
        periodId,
        positionUs,
        durationUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingMediaPeriodId,
        isLoadingTracks,
        repeatMode,
        seekParameters,
        currentPositionUs,
        bufferedPositionUs,
        totalBufferedDurationUs,
        playWhenReady,
        isPlaybackSuppressed);
  }
}
