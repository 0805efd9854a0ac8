package app.core;

/**
 * An empty {@link Continuation2}.
 */
public final class EmptyContinuation implements Continuation2<kotlin.Result<Object>> {
}
