package app.core;

import com.google.android.exoplayer2.text.Cue;

/**
 * A representation of a cue that has a specific start and end time.
 */
public final class TimedCue {
    public final Cue cue;
    /**
     * The start time of the cue.
     */
    public final long startUs;
    /**
     * The end time of the cue.
     */
    public final long endUs;

    /**
     * Times are stored as given, with no check that the start comes before the end.
     */
    public TimedCue(Cue cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startUs = startTimeUs;
        this.endUs = endTimeUs;
    }
}
