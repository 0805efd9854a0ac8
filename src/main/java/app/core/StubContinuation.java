/*
 * Final Continuation2 implementation for Object that adds no members.
 */
package app.core;

public final class StubContinuation implements Continuation2<Object> {
}
