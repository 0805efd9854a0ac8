// Stand-in for the iielse ImageViewer library (not served): `b()` is the application context the viewer was
// started with (the name is the one app/core calls it by; Kotlin callers write `b()`).
package com.github.iielse.imageviewer.utils;

import android.content.Context;
import android.content.ContextWrapper;

public final class b extends ContextWrapper {
    private static Context appContext;

    /** Set when a viewer is built. */
    public static void attach(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public b() {
        super(requireContext());
    }

    private static Context requireContext() {
        if (appContext == null) throw new IllegalStateException("no image viewer was started");
        return appContext;
    }
}
