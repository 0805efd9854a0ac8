package app.core;

import androidx.annotation.Nullable;

/**
 * Immutable period identifier. The int index fields use -1 for "none", and the shorter
 * constructors also store -1 as the window sequence number.
 */
public class PeriodId {

    /** The uid of the period. */
    public final Object periodUid;
    /** The index of the ad group in the period, or -1. */
    public final int adGroupIndex;
    /** The index of the ad in its ad group, or -1. */
    public final int adIndexInAdGroup;
    /** The sequence number of the window this period is part of. */
    public final long windowSequenceNumber;
    /** The index of the next ad group, or -1. */
    public final int nextAdGroupIndex;


    /**
     * The shorter constructors chain down to the five-argument one and fill every omitted field
     * with -1.
     */
    public PeriodId(Object periodUid) {
        this(periodUid, /* windowSequenceNumber= */ -1L);
    }

    /**
     * Creates a new {@code PeriodId} with the specified period uid and window sequence number.
     *
     * @param periodUid The unique id of the period.
     * @param windowSequenceNumber The sequence number of the window this period is part of.
     */
    public PeriodId(Object periodUid, long windowSequenceNumber) {
        this(periodUid, /* adGroupIndex= */ -1, /* adIndexInAdGroup= */ -1, windowSequenceNumber);
    }

    /**
     * Creates a new {@code PeriodId} with the specified period uid, window sequence number and
     * next ad group index.
     *
     * @param periodUid The unique id of the period.
     * @param windowSequenceNumber The sequence number of the window this period is part of.
     * @param nextAdGroupIndex The index of the next ad group.
     */
    public PeriodId(Object periodUid, long windowSequenceNumber, int nextAdGroupIndex) {
        this(periodUid, /* adGroupIndex= */ -1, /* adIndexInAdGroup= */ -1, windowSequenceNumber,
                nextAdGroupIndex);
    }

    /**
     * Creates a new {@code PeriodId} with the specified period uid, ad indices, and window
     * sequence number.
     *
     * @param periodUid The unique id of the period.
     * @param adGroupIndex The index of the ad group in the period.
     * @param adIndexInAdGroup The index of the ad in its ad group.
     * @param windowSequenceNumber The sequence number of the window this period is part of.
     */
    public PeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup,
                           long windowSequenceNumber) {
        this(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, -1);
    }

    /**
     * Copies all five fields; the periodUid reference is shared with the source, not duplicated.
     */
    public PeriodId(PeriodId periodId) {
        this.periodUid = periodId.periodUid;
        this.adGroupIndex = periodId.adGroupIndex;
        this.adIndexInAdGroup = periodId.adIndexInAdGroup;
        this.windowSequenceNumber = periodId.windowSequenceNumber;
        this.nextAdGroupIndex = periodId.nextAdGroupIndex;
    }

    /**
     * Creates a new period identifier from the specified values.
     *
     * @param periodUid The unique id of the period.
     * @param adGroupIndex The index of the ad group in the period, or -1.
     * @param adIndexInAdGroup The index of the ad in its ad group, or -1.
     * @param windowSequenceNumber The sequence number of the window this period is part of.
     * @param nextAdGroupIndex The index of the next ad group, or -1.
     */
    public PeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup,
                            long windowSequenceNumber, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.windowSequenceNumber = windowSequenceNumber;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    /**
     * Returns a new instance with the period uid replaced by the given {@code periodUid}.
     *
     * @param periodUid the new period uid.
     * @return a PeriodId that is identical except for the period uid.
     */
    public PeriodId withPeriodUid(Object periodUid) {
        // Returns this when the uid is equal, so no new instance is allocated. periodUid must be
        // non-null here and in equals and hashCode.
        return this.periodUid.equals(periodUid)
                ? this
                : new PeriodId(
                periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, nextAdGroupIndex);
    }

    /** Returns whether this period identifier has an ad group index. */
    public boolean hasAdGroup() {
        // Only adGroupIndex is checked; adIndexInAdGroup is not consulted.
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PeriodId)) {
            return false;
        }

        PeriodId periodId = (PeriodId) o;
        // Two ids are equal only when all five fields match, including nextAdGroupIndex.
        return periodUid.equals(periodId.periodUid)
                && adGroupIndex == periodId.adGroupIndex
                && adIndexInAdGroup == periodId.adIndexInAdGroup
                && windowSequenceNumber == periodId.windowSequenceNumber
                && nextAdGroupIndex == periodId.nextAdGroupIndex;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + periodUid.hashCode();
        result = 31 * result + adGroupIndex;
        result = 31 * result + adIndexInAdGroup;
        // The cast keeps only the low 32 bits: sequence numbers 0 and 1L << 32 add the same term.
        // This stays consistent with equals, which compares the full long.
        result = 31 * result + (int) windowSequenceNumber;
        result = 31 * result + nextAdGroupIndex;
        return result;
    }
}
