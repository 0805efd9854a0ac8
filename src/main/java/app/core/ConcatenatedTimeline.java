/*
 * Joins an ordered collection of child timelines into one, recording for each child the running
 * totals at which its windows and periods start. The constructor fills every array in one pass
 * over the suppliers in their iteration order, so child index i is the i-th supplied element.
 * childIndexByUid maps each child's uid back to that index. The lookup overrides below only read
 * these arrays and the map.
 */
package app.core;

import com.google.android.exoplayer2.AbstractConcatenatedTimeline;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class ConcatenatedTimeline extends AbstractConcatenatedTimeline {

  /**
   * Entry i is the sum of i() over children 0 to i-1; children with 2, 3 and 1 periods give {0, 2,
   * 5} and a periodCount of 6.
   */
  public final int[] firstPeriodIndices;
  /**
   * Built the same way from each child's p(), so the first child always starts at 0.
   */
  public final int[] firstWindowIndices;
  public final int periodCount;
  public final int windowCount;
  public final Timeline[] timelines;
  public final Object[] uids;
  public final HashMap<Object, Integer> childIndexByUid;

  public ConcatenatedTimeline(
      Collection<? extends TimelineSupplier> timelineSuppliers, ShuffleOrder shuffleOrder) {
    super(false, shuffleOrder);
    int childCount = timelineSuppliers.size();
    firstPeriodIndices = new int[childCount];
    firstWindowIndices = new int[childCount];
    timelines = new Timeline[childCount];
    uids = new Object[childCount];
    childIndexByUid = new HashMap<>();
    int index = 0;
    int periodCount = 0;
    int windowCount = 0;
    for (TimelineSupplier timelineSupplier : timelineSuppliers) {
      timelines[index] = timelineSupplier.getTimeline();
      firstWindowIndices[index] = windowCount;
      firstPeriodIndices[index] = periodCount;
      windowCount += timelines[index].p();
      periodCount += timelines[index].i();
      uids[index] = timelineSupplier.getUid();
      // The post-increment stores the current index before advancing it; a duplicate uid
      // overwrites the earlier entry, so s then returns the later child's index.
      childIndexByUid.put(uids[index], index++);
    }
    this.windowCount = windowCount;
    this.periodCount = periodCount;
  }

  @Override
  public int t(int periodIndex) {
    // Searches the start offsets with periodIndex + 1 and returns what Util.h reports as the child
    // index.
    return Util.h(firstPeriodIndices, periodIndex + 1, false, false);
  }

  @Override
  public int u(int windowIndex) {
    return Util.h(firstWindowIndices, windowIndex + 1, false, false);
  }

  @Override
  public int z(int childIndex) {
    return firstPeriodIndices[childIndex];
  }

  @Override
  public int A(int childIndex) {
    return firstWindowIndices[childIndex];
  }

  @Override
  public Timeline D(int childIndex) {
    return timelines[childIndex];
  }

  /**
   * The list is a fixed-size view backed by the timelines array, so set writes through and add or
   * remove throws.
   */
  public List<Timeline> getTimelines() {
    return Arrays.asList(timelines);
  }

  @Override
  public int p() {
    return windowCount;
  }

  @Override
  public int i() {
    return periodCount;
  }

  @Override
  public int s(Object uid) {
    Integer index = childIndexByUid.get(uid);
    return index == null ? -1 : index;
  }

  @Override
  public Object x(int childIndex) {
    return uids[childIndex];
  }

}
