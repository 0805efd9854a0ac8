/*
 * Offers static handlers for media-source events: upstream discard, load start, load completion,
 * load error and downstream format change. Every method body is empty, so each call returns at
 * once without reading the listener, window index, period id or load details.
 */
package app.core;

import com.google.android.exoplayer2.source.j;
import com.google.android.exoplayer2.source.k;

import java.io.IOException;

public final class MediaSourceEventStubs {

    public static void onUpstreamDiscarded(k listener, int currentWindowIndex, j.a periodId, MediaLoadDetails loadData) {
    }

    public static void onLoadStarted(k listener, int currentWindowIndex, j.a periodId, LoadEventDetails loadEvent, MediaLoadDetails loadData) {
    }

    public static void onLoadCompleted(k listener, int currentWindowIndex, j.a periodId, LoadEventDetails loadEvent, MediaLoadDetails loadData) {
    }

    /**
     * The error and canceled flag are not acted on here either.
     */
    public static void onLoadError(k listener, int currentWindowIndex, j.a periodId, LoadEventDetails loadEvent, MediaLoadDetails loadData, IOException error, boolean canceled) {
    }

    public static void onDownstreamFormatChanged(k listener, int currentWindowIndex, j.a periodId, MediaLoadDetails loadData) {
    }

}
