package app.core;

import android.text.Spannable;

public final class SpanUtils {
    /**
     * Sets a span on a mutable spannable after removing existing spans of the same class, range
     * and flags.
     *
     * @param spannable The mutable spannable string to replace the span.
     * @param span      The span object to apply.
     * @param start     The start offset of the span.
     * @param end       The end offset of the span.
     * @param flags     The flags for {@link Spannable#setSpan(Object, int, int, int)}.
     * @see Spannable#setSpan(Object, int, int, int)
     */
    public static void replaceSpan(Spannable spannable, Object span, int start, int end, int flags) {
        // Find the spans with the same class, range and flags before we remove them.
        Object[] existingSpans = spannable.getSpans(start, end, span.getClass());
        // getSpans also returns spans that only overlap the range. Only spans with exactly the
        // same start, end and flags are removed.
        for (Object existing : existingSpans) {
            if (spannable.getSpanStart(existing) == start
                    && spannable.getSpanEnd(existing) == end
                    && spannable.getSpanFlags(existing) == flags) {
                spannable.removeSpan(existing);
            }
        }

        // Set after the loop, so if span itself was already there with the same range it is
        // re-added, not left removed.
        spannable.setSpan(span, start, end, flags);
    }
}
