package app.core;

import com.brirelio.basemodule.event.MoeReporter;

/**
 * Page event reports under the names the shop pages use: where the user is (module, target module,
 * part of the page), what was done, and the item it concerns, sent through the app's log channel.
 */
public class PriceFormatter {

    public static void report(String fromModule, String toModule, String subModule, String opType, String content) {
        MoeReporter.INSTANCE
                .putFromModule(fromModule)
                .putToModule(toModule)
                .putSubModule(subModule)
                .putOpType(opType)
                .putContent(content)
                .report();
    }

    public static void track(String fromModule, String toModule, String subModule, String opType, String content) {
        report(fromModule, toModule, subModule, opType, content);
    }

    public static void trackEvent(String fromModule, String toModule, String subModule, String opType, String content) {
        report(fromModule, toModule, subModule, opType, content);
    }
}
