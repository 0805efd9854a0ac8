package app.core;

import io.reactivex.functions.Consumer;

/**
 * RxJava's Consumer under the name the app uses for result callbacks.
 */
public interface ResultCallback2<T> extends Consumer<T> {
}
