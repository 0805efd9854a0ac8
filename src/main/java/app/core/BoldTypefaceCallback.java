/*
 * Wraps a FontApplier so that an asynchronous font request ends by applying a typeface: the
 * retrieved one on success, or the fallback typeface given at construction on failure. Once cancel
 * has been called, both outcomes are ignored and nothing is applied.
 */
package app.core;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

/**
 * Used for retrieving a typeface asynchronously.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BoldTypefaceCallback extends FontRequestCallback {

    public final FontApplier callback;
    public final Typeface typeface;
    /**
     * Set only by cancel and never cleared, so cancellation is permanent for this instance.
     */
    public boolean cancelled;

    public BoldTypefaceCallback(FontApplier callback,  Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        applyFont(typeface);
    }

    @Override
    public void onFontRetrieved( Typeface typeface, boolean fromCache) {
        applyFont(typeface);
    }

    public void cancel() {
        cancelled = true;
    }

    public final void applyFont(Typeface typeface) {
        if (!cancelled) {
            callback.apply(typeface);
        }
    }

    public interface FontApplier {
        void apply(Typeface typeface);
    }
}
