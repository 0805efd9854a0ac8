package app.core;

/**
 * The key is final and set only in the constructor.
 */
public abstract class KeyedTask<K, T> extends BaseItem<T> {
    public final K key;

    public KeyedTask(K key) {
        this.key = key;
    }
}
