package app.core;

/**
 * Supplies a value.
 */
public interface Supplier<T> {
    /**
     * This is the only abstract method, so a lambda can implement the interface.
     */
    T get();
}
