/*
 * Single-method callback that delivers one result of type T.
 */
package app.core;

public interface ResultCallback<T> {
    void onResult(T result);
}
