/*
 * Callbacks an owner receives from inner queued observers; every callback except onComplete passes
 * along the inner observer that raised it.
 */
package app.core;

import io.reactivex.internal.observers.InnerQueuedObserver;

public interface InnerQueuedObserverCallbacks<T> {
    void onNext(InnerQueuedObserver<T> inner, T value);

    void onError(InnerQueuedObserver<T> inner, Throwable t);

    void onComplete();

    void onSubscribe(InnerQueuedObserver<T> inner);
}
