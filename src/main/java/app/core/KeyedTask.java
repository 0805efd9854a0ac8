/*
 * An RxJava Observable carrying a final key set at construction.
 */
package app.core;

public abstract class KeyedTask<K, T> extends io.reactivex.Observable<T> {
    public final K key;

    public KeyedTask(K key) {
        this.key = key;
    }
}
