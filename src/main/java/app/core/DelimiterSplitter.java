/*
 * Splits a character sequence into strings at separators. Each call asks the SplitStrategy for a
 * fresh SplitIterator, which copies the splitter's trim predicate, omit-empty flag and piece limit
 * and keeps its own scan offset and remaining count. split drains that iterator into an
 * unmodifiable list. The onChar and onTrimmer strategies treat each matching character as a
 * one-character separator. The single-argument constructor trims nothing, keeps empty pieces and
 * uses Integer.MAX_VALUE as the limit.
 */
package app.core;

import com.google.common.collect.AbstractIterator;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DelimiterSplitter {
    public final SplitStrategy strategy;
    public final boolean omitEmpty;
    public final CharPredicate trimmer;
    /**
     * The maximum number of pieces: once one piece remains, it takes the rest of the input with
     * only trailing trimming applied.
     */
    public final int limit;

    public DelimiterSplitter(SplitStrategy strategy) {
        this(strategy, false, CharPredicate.none(), Integer.MAX_VALUE);
    }

    public DelimiterSplitter(SplitStrategy strategy, boolean omitEmpty, CharPredicate trimmer, int limit) {
        this.strategy = strategy;
        this.omitEmpty = omitEmpty;
        this.trimmer = trimmer;
        this.limit = limit;
    }

    public static DelimiterSplitter onChar(final char separator) {
        return onTrimmer(CharPredicate.is(separator));
    }

    /**
     * Here the predicate selects separator characters, and separatorEnd always skips exactly one
     * character past each match.
     */
    public static DelimiterSplitter onTrimmer(final CharPredicate separatorTrimmer) {
        Preconditions.checkNotNull(separatorTrimmer);
        return new DelimiterSplitter(new SplitStrategy() {
            @Override
            public SplitIterator iterate(final DelimiterSplitter splitter, final CharSequence toSplit) {
                return new SplitIterator(splitter, toSplit) {
                    @Override
                    public int separatorStart(int start) {
                        return separatorTrimmer.indexIn(toSplit, start);
                    }

                    @Override
                    public int separatorEnd(int separatorPosition) {
                        return separatorPosition + 1;
                    }
                };
            }
        });
    }

    /**
     * With onChar(','), splitting "a,,b" yields "a", "" and "b", and an empty input yields a
     * single empty string.
     */
    public List<String> split(CharSequence sequence) {
        Preconditions.checkNotNull(sequence);
        Iterator<String> iterator = splitIterator(sequence);
        List<String> result = new ArrayList<>();
        while(iterator.hasNext()) {
            result.add(iterator.next());
        }
        return Collections.unmodifiableList(result);
    }

    public final Iterator<String> splitIterator(CharSequence sequence) {
        return strategy.iterate(this, sequence);
    }

    public interface SplitStrategy {
        Iterator<String> iterate(DelimiterSplitter splitter, CharSequence sequence);
    }

    /**
     * These static accessors give SplitIterator the splitter's settings when it is constructed.
     */
    public static CharPredicate getTrimmer(DelimiterSplitter splitter) {
        return splitter.trimmer;
    }

    public static boolean isOmitEmpty(DelimiterSplitter splitter) {
        return splitter.omitEmpty;
    }

    public static int getLimit(DelimiterSplitter splitter) {
        return splitter.limit;
    }

    public abstract static class SplitIterator extends AbstractIterator<String> {
        public int offset = 0;
        public final CharPredicate trimmerDelegate;
        public final boolean omitEmptyFlag;
        public final CharSequence sequence;
        public int remainingLimit;

        public SplitIterator(DelimiterSplitter splitter, CharSequence sequence) {
            this.trimmerDelegate = getTrimmer(splitter);
            this.omitEmptyFlag = isOmitEmpty(splitter);
            this.remainingLimit = getLimit(splitter);
            this.sequence = sequence;
        }

        @Override
        public String computeNext() {
            // Start of the next piece; only advanced past omitted empty pieces
            int start = this.offset;
            // An offset of -1 means the last piece has been consumed, and the next call ends
            // iteration.
            while(this.offset != -1) {
                int end = this.separatorStart(this.offset);
                if (end == -1) {
                    end = this.sequence.length();
                    this.offset = -1;
                } else {
                    this.offset = this.separatorEnd(end);
                }

                // This guards against a separator that ends where the piece started (an empty
                // match), which would otherwise repeat forever. It steps one character forward
                // while keeping start. One-character separators never reach this branch, because
                // separatorStart never returns a position before its argument.
                if (this.offset == start) {
                    ++this.offset;
                    if (this.offset > this.sequence.length()) {
                        this.offset = -1;
                    }
                } else {
                    // Trims matching characters from both ends of the piece; an all-trimmed piece
                    // becomes empty.
                    while(start < end && this.trimmerDelegate.matches(this.sequence.charAt(start))) {
                        ++start;
                    }

                    while(end > start && this.trimmerDelegate.matches(this.sequence.charAt(end - 1))) {
                        --end;
                    }

                    if (!this.omitEmptyFlag || start != end) {
                        // With a limit of 2 on "a,b,c", the first piece "a" drops the count to 1,
                        // so the next piece runs to the end as "b,c".
                        if (this.remainingLimit == 1) {
                            end = this.sequence.length();
                            this.offset = -1;

                            while(end > start && this.trimmerDelegate.matches(this.sequence.charAt(end - 1))) {
                                --end;
                            }
                        } else {
                            --this.remainingLimit;
                        }

                        return this.sequence.subSequence(start, end).toString();
                    }
                    // The piece was empty and omitted, so scanning continues from just past its
                    // separator.
                    start = this.offset;
                }
            }

            return this.endOfData();
        }

        /**
         * Returns the index of the next separator at or after start, or -1 if there is none.
         */
        public abstract int separatorStart(int start);

        /**
         * Returns the index just past the separator that begins at separatorPosition.
         */
        public abstract int separatorEnd(int separatorPosition);
    }
}
