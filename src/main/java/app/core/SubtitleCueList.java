/*
 * Holds subtitle cue groups and their event times in microseconds, matched by index: the time at
 * each position in cueTimesUs belongs to the group at the same position in cueGroups.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public final class SubtitleCueList implements SubtitleOutput {
    public final List<List<com.google.android.exoplayer2.text.a>> cueGroups;
    public final List<Long> cueTimesUs;

    public SubtitleCueList(List<List<com.google.android.exoplayer2.text.a>> cueGroups, List<Long> cueTimesUs) {
        this.cueGroups = cueGroups;
        this.cueTimesUs = cueTimesUs;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = com.google.android.exoplayer2.util.l.d(this.cueTimesUs, timeUs, false, false);
        // A result past the last time means there is no later event, which is reported as -1.
        return index >= this.cueTimesUs.size() ? -1 : index;
    }

    @Override
    public long getEventTime(int index) {
        // The index must lie between 0 and the count minus 1.
        com.google.android.exoplayer2.util.a.a(index >= 0);
        com.google.android.exoplayer2.util.a.a(index < this.cueTimesUs.size());
        return this.cueTimesUs.get(index).longValue();
    }

    @Override
    public List<com.google.android.exoplayer2.text.a> getCues(long timeUs) {
        int index = com.google.android.exoplayer2.util.l.g(this.cueTimesUs, timeUs, true, false);
        // A lookup result of -1 means no group applies at timeUs, so an empty list is returned
        // instead of a group.
        return index == -1 ? Collections.emptyList() : this.cueGroups.get(index);
    }

    @Override
    public int getEventTimeCount() {
        return this.cueTimesUs.size();
    }
}
