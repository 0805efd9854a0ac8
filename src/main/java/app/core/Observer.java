/*
 * Callback contract through which a producer reports each result, an error, or completion.
 */
package app.core;

public interface Observer<T> {
    void onNext(T result);

    void onError(Throwable e);

    void onComplete();
}
