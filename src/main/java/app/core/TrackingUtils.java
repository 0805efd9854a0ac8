/*
 * Static hooks taking a ChatPresenter.Timer; every body is empty, so calls do nothing.
 */
package app.core;

public final class TrackingUtils {
    public static void logBasic(ChatPresenter.Timer timer) {
    }

    public static void logWithTag(ChatPresenter.Timer timer, String type) {
    }

    public static void logWithLabel(ChatPresenter.Timer timer, String type) {
    }

}
