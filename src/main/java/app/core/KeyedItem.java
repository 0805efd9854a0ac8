/*
 * RxJava Single that also carries an immutable key set at construction.
 */
package app.core;

import io.reactivex.Single;

public abstract class KeyedItem<K, T> extends Single<T> {
public final K key;

public KeyedItem(K k) {
    this.key = k;
}
}
