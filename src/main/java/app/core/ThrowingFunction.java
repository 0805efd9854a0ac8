/*
 * One-argument function whose apply may throw a checked exception to its caller.
 */
package app.core;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}
