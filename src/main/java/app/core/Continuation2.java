package app.core;

/**
 * Marks a continuation of the coroutine internals (no members).
 */
public interface Continuation2<T> {
}
