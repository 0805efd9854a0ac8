/*
 * Receives the result of a font request: the Typeface and whether it came from cache, or an int
 * failure reason.
 */
package app.core;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FontRequestCallback {

    public abstract void onFontRetrieved(
            Typeface typeface, boolean inCache);

    public abstract void onFontRetrievalFailed(int reason);

}
