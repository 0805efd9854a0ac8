/*
 * A Continuation2 over Object that adds no members of its own.
 */
package app.core;

public final class NoOpContinuation implements Continuation2<Object> {
}
