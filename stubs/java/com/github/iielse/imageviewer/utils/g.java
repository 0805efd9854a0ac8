// Stand-in for the iielse ImageViewer library (not served): `g(message)` logs a viewer error (the name is the
// one app/core calls it by; Kotlin callers write `g(msg)`).
package com.github.iielse.imageviewer.utils;

import android.util.Log;

public final class g {
    public g(String message) {
        Log.w("ImageViewer", message == null ? "error" : message);
    }
}
