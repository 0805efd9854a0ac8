/*
 * Exchanger that remembers the thread that built it and lets only that thread call the standard
 * exchange methods. Any other thread gets a RuntimeException naming the owner. The two unchecked
 * variants call the base exchange directly without the check, so the partner side of an exchange
 * has to use them.
 */
package app.core;

import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ThreadBoundExchanger<V> extends Exchanger<V> {
    /**
     * Captured at construction, so the owner is whichever thread ran the constructor.
     */
    public final long ownerThreadId = Thread.currentThread().getId();
    public final String ownerThreadName = Thread.currentThread().getName();


    public V exchangeUnchecked(V x) throws InterruptedException {
        return super.exchange(x);
    }

    public V exchangeUncheckedTimed(V x, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException {
        return super.exchange(x, timeout, unit);
    }

    @Override
    public V exchange(V x) throws InterruptedException {
        final long tid = Thread.currentThread().getId();
        if (tid != ownerThreadId) {
            throw new RuntimeException("you must call exchange in the thread id:" +
                    ownerThreadId + " thread name:" + ownerThreadName);
        }
        return super.exchange(x);
    }

    @Override
    public V exchange(V x, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException {
        final long tid = Thread.currentThread().getId();
        if (tid != ownerThreadId) {
            throw new RuntimeException("you must call exchange in the thread id:" +
                    ownerThreadId + " thread name:" + ownerThreadName);
        }
        return super.exchange(x, timeout, unit);
    }
}
