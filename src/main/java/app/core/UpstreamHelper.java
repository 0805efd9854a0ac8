/*
 * Empty static hook taking an error-handling policy and a marker value.
 */
package app.core;

public final class UpstreamHelper {
   public static void onDataSourceClosed(com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy upstream, long marker) {
   }
}
