/*
 * Fans every event call out to a set of registered reporters: a single lazily created instance
 * implements EventReporter itself and forwards each of its five report methods, with the arguments
 * unchanged, to each listener. The copy-on-write set lets each forwarding loop iterate over a
 * snapshot, so a listener added or removed during a dispatch does not disturb it. A listener added
 * twice is held once.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class AppLogEventDispatcher implements EventReporter {
    /**
     * Volatile so that a thread that sees a non-null value in the unlocked first check of
     * getInstance also sees a fully constructed object.
     */
    public static volatile AppLogEventDispatcher instance;

    // 使用CopyOnWriteArraySet保证线程安全
    public final CopyOnWriteArraySet<EventReporter> listeners = new CopyOnWriteArraySet<>();

    /**
     * 双重检查锁定实现单例
     */
    public static AppLogEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (AppLogEventDispatcher.class) {
                // This second check, inside the lock, stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new AppLogEventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void reportEvent(boolean pInOpen, String pLabel, String pTag, String pCategory, String pGroup, String pAction, String pValue) {
        // With no listeners registered, this and every other report call does nothing.
        for (EventReporter listener : listeners) {
            listener.reportEvent(pInOpen, pLabel, pTag, pCategory, pGroup, pAction, pValue);
        }
    }

    @Override
    public void reportJsonEvent(boolean pInOpen, JSONObject pData) {
        for (EventReporter listener : listeners) {
            listener.reportJsonEvent(pInOpen, pData);
        }
    }

    @Override
    public void reportTriple(String pSrc, String pPartner, String pType) {
        for (EventReporter listener : listeners) {
            listener.reportTriple(pSrc, pPartner, pType);
        }
    }

    @Override
    public void reportPair(String pSrc, String pType) {
        for (EventReporter listener : listeners) {
            listener.reportPair(pSrc, pType);
        }
    }

    @Override
    public void reportJsonResult(boolean pInOpen, JSONObject pData) {
        for (EventReporter listener : listeners) {
            listener.reportJsonResult(pInOpen, pData);
        }
    }
}
