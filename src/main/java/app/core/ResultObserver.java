/*
 * Callback contract for an operation that reports completion, failure, and the RxJava Disposable
 * it receives when subscribed.
 */
package app.core;

public interface ResultObserver {

    void onComplete();

    void onError(Throwable error);

    void onSubscribe(io.reactivex.disposables.Disposable handle);
}
