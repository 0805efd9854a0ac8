// Stand-in for the RxHttp library (not served): its log helper (R8 name `b`, `b_2` in this tree).
// p(debug, segmentPrint) switches logging; l(Throwable) logs an error, and is also the RxJava
// error handler for errors that arrive after a request was disposed.
package rxhttp.wrapper.utils;

import android.util.Log;

public final class b_2 {

    private static final String TAG = "RxHttp";
    private static boolean debug;

    private b_2() {
    }

    public static void p(boolean debug, boolean segmentPrint) {
        b_2.debug = debug;
    }

    public static void l(Throwable throwable) {
        if (debug) {
            Log.e(TAG, throwable.toString(), throwable);
        }
    }

    public static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
