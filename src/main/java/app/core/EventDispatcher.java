/*
 * Sends each event and error on to every registered listener. The class is itself an
 * EventListener, so callers have one entry point. getInstance creates a single shared instance
 * lazily.
 */
package app.core;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EventDispatcher implements EventListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object, and
     * the lock is taken only while the instance is still null.
     */
    public static volatile EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Copy-on-write set: the loops below iterate over a snapshot, so listeners added or removed
     * during dispatch do not disturb them, and each listener is held only once.
     */
    public final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void dispatchEvent(long code, String event, JSONObject jo) {
        Iterator<EventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            EventListener listener = iterator.next();
            // There is no catch here, so an exception from one listener stops delivery to the
            // listeners after it.
            listener.dispatchEvent(code, event, jo);
        }
    }

    @Override
    public void dispatchError(long code, String error) {
        Iterator<EventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            EventListener listener = iterator.next();
            listener.dispatchError(code, error);
        }
    }
}
