/*
 * Maps playback time to byte position using two parallel lists of equal length, seeded with time 0
 * at firstOffset. addSample appends pairs but skips those within 100 ms of the last indexed time.
 * getSeekPoints and getTimeUs search these lists to answer seeks.
 */
package app.core;

public final class IndexSeekMap implements SeekMap {
    public final LongList timesUs;
    public final LongList positionsUs;

    /**
     * Can change through setDurationUs, unlike fixedDurationUs, which is set once in the
     * constructor.
     */
    public long durationUs;

    public final long fixedDurationUs;

    public IndexSeekMap(long durationUs, long firstOffset, long fixedDurationUs) {
        this.durationUs = durationUs;
        this.fixedDurationUs = fixedDurationUs;

        timesUs = new LongList();
        positionsUs = new LongList();
        timesUs.add(0L);
        positionsUs.add(firstOffset);
    }

    @Override
    public long getTimeUs(long position) {
        int index = com.google.android.exoplayer2.util.l.f(positionsUs, position, true, true);
        return timesUs.get(index);
    }

    public boolean isNearEnd(long nextSampleTimeUs) {
        // Compares only against the last indexed time. Example: a last entry of 2,000,000 µs and a
        // new sample at 2,080,000 µs differ by 80,000, which is below 100,000, so the sample
        // counts as near the end.
        return (nextSampleTimeUs - timesUs.get(timesUs.size() - 1)) < 100000;
    }

    public void addSample(long timeUs, long offset) {
        // skip points closer than 100 ms to the last indexed one.
        if (isNearEnd(timeUs)) return;
        timesUs.add(timeUs);
        positionsUs.add(offset);
    }

    @Override
    public long getFixedDurationUs() {
        return fixedDurationUs;
    }

    public void setDurationUs(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public Seekable.SeekPoints getSeekPoints(long timeUs) {
        // find the index of seeking time point from an incremental timestamps sequence.
        int index = com.google.android.exoplayer2.util.l.f(timesUs, timeUs, true, true);

        SeekPoint seekPoint = new SeekPoint(timesUs.get(index), positionsUs.get(index));

        // return start point if matched exactly or it's the last point.
        if (seekPoint.timeUs == timeUs || index == timesUs.size() - 1) {
            return new Seekable.SeekPoints(seekPoint);
        } else {
            // return ceiling and floor points if not.
            SeekPoint seekPoint2 = new SeekPoint(timesUs.get(index + 1), positionsUs.get(index + 1));
            return new Seekable.SeekPoints(seekPoint, seekPoint2);
        }
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }
}
