/*
 * Process-wide singleton that forwards each event and each conversion call to every EventReceiver
 * registered in listeners. getInstance uses double-checked locking on a volatile field, so
 * concurrent first calls still create one instance. CopyOnWriteArraySet ignores duplicate
 * receivers and iterates over a snapshot, so receivers can be added or removed during dispatch.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 送信を担う
 */
public class EventDispatcher2 implements EventReceiver {

    public static volatile EventDispatcher2 instance;
    public final CopyOnWriteArraySet<EventReceiver> listeners = new CopyOnWriteArraySet<>();

    public static EventDispatcher2 getInstance() {
        if (null == instance) {
            synchronized (EventDispatcher2.class) {
                if (null == instance) {
                    instance = new EventDispatcher2();
                }
            }
        }
        return instance;
    }

    @Override
    public void onEvent(@NonNull final String eventName, @Nullable final JSONObject parameters) {
        // A receiver that throws stops delivery to the receivers after it in the iteration.
        for (final EventReceiver listener : listeners) {
            listener.onEvent(eventName, parameters);
        }
    }

    @Override
    public void onConversion(@NonNull final String accountType,
                         @NonNull final String userId,
                         final String referrer,
                         final long adId,
                         final long cvType,
                         final String authToken) {

        for (final EventReceiver listener : listeners) {
            listener.onConversion(accountType, userId, referrer, adId, cvType, authToken);
        }
    }

}
