package app.core;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Arrays;
import java.util.List;

/** An abstract base class for track selection. */
public abstract class BaseTrackSelection implements com.google.android.exoplayer2.trackselection.b_2{


  public final TrackGroup trackGroup;
  public final int length;
  public final Format[] formats;
  public final long[] excludeUntilMs;
  public int hashCodeCache;

  /**
   * Index i here and in formats refer to the same track.
   */
  public final int[] tracks;

  /**
   * @param trackGroup The {@link TrackGroup}. Must not be null.
   * @param tracks The indices of the selected tracks in the track group. Must not be null or
   *     empty. May be in any order.
   */
  public BaseTrackSelection(TrackGroup trackGroup, int... tracks) {
    this(trackGroup, tracks, 0);
  }

  /**
   * @param trackGroup The {@link TrackGroup}. Must not be null.
   * @param tracks The indices of the selected tracks in the track group. Must not be null or empty.
   *     May be in any order.
   * @param reason The reason for the selection.
   */
  public BaseTrackSelection(TrackGroup trackGroup, int[] tracks, int reason) {
    com.google.android.exoplayer2.util.a.f(tracks.length > 0);
    this.trackGroup = com.google.android.exoplayer2.util.a.e(trackGroup);
    // An empty tracks array is not accepted.
    this.length = tracks.length;
    // Set the formats, sorted in order of decreasing bandwidth.
    formats = new Format[length];
    for (int i = 0; i < tracks.length; i++) {
      formats[i] = trackGroup.c(tracks[i]);
    }
    // Larger h sorts first, with the same ordering as compareByBitrateDesc.
    Arrays.sort(formats, (a, b) -> b.h - a.h);
    // Set the format indices in the same order.
    this.tracks = new int[length];
    for (int i = 0; i < length; i++) {
      // Rebuilt from the sorted formats so both arrays share one order; the caller's order is not
      // kept.
      this.tracks[i] = trackGroup.e(formats[i]);
    }
    // All zero, so no track starts out excluded.
    excludeUntilMs = new long[length];
  }

  // TrackSelection implementation.

  @Override
  public final TrackGroup a() {
    return trackGroup;
  }

  @Override
  public final int length() {
    return tracks.length;
  }

  @Override
  public final int j(int index) {
    return tracks[index];
  }

  @Override
  public final Format h(int index) {
    return formats[index];
  }

  @Override
  public final int l(Format format) {
    // Matches by reference, not equals; returns -1 when the format is not in this selection.
    for (int i = 0; i < length; i++) {
      if (formats[i] == format) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final int u(int track) {
    for (int i = 0; i < length; i++) {
      if (tracks[i] == track) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final Format o() {
    return formats[b()];
  }

  @Override
  public final int n() {
    return tracks[b()];
  }

  @Override
  public void f() {
    // Do nothing.
  }

  @Override
  public void q(float playbackSpeed) {
    // Do nothing.
  }

  // Track exclusion.

  @Override
  public boolean d(int index, long exclusionDurationMs) {
    // Exclusion is allowed only if the track is already excluded or some other track stays usable,
    // so the last usable track is never excluded.
    long nowMs = SystemClock.elapsedRealtime();
    boolean canExclude = e(index, nowMs);
    for (int i = 0; i < length && !canExclude; i++) {
      canExclude = i != index && !e(i, nowMs);
    }
    if (!canExclude) {
      return false;
    }
    // Takes the later deadline, so a shorter request never cuts an existing exclusion short.
    excludeUntilMs[index] =
        Math.max(
            excludeUntilMs[index],
            com.google.android.exoplayer2.util.l.b(nowMs, exclusionDurationMs, Long.MAX_VALUE));
    return true;
  }

  @Override
  public boolean e(int index, long nowMs) {
    return excludeUntilMs[index] > nowMs;
  }

  // Object overrides.

  @Override
  public int hashCode() {
    // Zero means not yet computed; a real hash of zero is recomputed on each call.
    if (hashCodeCache == 0) {
      // Identity hash matches equals, which compares track groups by reference.
      int result = System.identityHashCode(trackGroup);
      result = 31 * result + Arrays.hashCode(tracks);
      hashCodeCache = result;
    }
    return hashCodeCache;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    BaseTrackSelection other = (BaseTrackSelection) obj;
    return (trackGroup == other.trackGroup) && (Arrays.equals(tracks, other.tracks));
  }

  @Override
  public  int k(long playbackPositionUs, List<? extends MediaChunk> queue) {
    return queue.size();
  }

  public static int compareByBitrateDesc(Format a, Format b) {
    return b.h - a.h;
  }

  @Override
  public void g(boolean playWhenReady) {
    TrackSelectionDefaults.onPlayWhenReadyChanged(this, playWhenReady);
  }

  @Override
  public void i() {
    // Do nothing.
  }

  @Override
  public boolean m(long playbackPositionUs, Chunk loadingChunk, List queue) {
    return TrackSelectionDefaults.shouldCancelChunkLoad(this, playbackPositionUs, loadingChunk, queue);
  }

  @Override
  public void s() {
    TrackSelectionDefaults.onDiscontinuity(this);
  }

  @Override
  public void t() {
    TrackSelectionDefaults.onRebuffer(this);
  }
}
