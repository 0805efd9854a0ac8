package app.core;

import io.reactivex.functions.Consumer;

/**
 * RxJava's Consumer (accept may throw) under the name the app uses.
 */
public interface ThrowingConsumer<T> extends Consumer<T> {
}
