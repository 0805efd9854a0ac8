/*
 * Callbacks for a task that ends in completion or an error, plus a Disposable handle given at
 * subscription.
 */
package app.core;

public interface CompletionObserver<T> {
    void onComplete();

    void onError(Throwable error);

    void onSubscribe(io.reactivex.disposables.Disposable handle);
}
