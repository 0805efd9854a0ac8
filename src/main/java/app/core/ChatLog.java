/*
 * Logging shim over IMLog that prefixes every tag with "TUIChat-" before forwarding, so that chat
 * log lines share one tag family.
 */
package app.core;

import com.tencent.imsdk.common.IMLog;

public class ChatLog extends IMLog {

    public static String tagOf(String tag) {
        return "TUIChat-" + tag;
    }

    public static void d(String tag, String msg) {
        IMLog.d(tagOf(tag), msg);
    }

    public static void e(String tag, String msg) {
        IMLog.e(tagOf(tag), msg);
    }

    public static void i(String tag, String msg) {
        IMLog.i(tagOf(tag), msg);
    }

    public static void v(String tag, String msg) {
        IMLog.v(tagOf(tag), msg);
    }

    public static void w(String tag, String msg) {
        IMLog.w(tagOf(tag), msg);
    }

    public static void warnWithException(String tag, String msg, Throwable tr) {
        // Only the throwable's message is appended to msg, with no separator. The stack trace is
        // not logged, and a null tr throws.
        IMLog.w(tagOf(tag), msg + tr.getMessage());
    }
}
