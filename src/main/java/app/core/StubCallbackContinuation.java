/*
 * Final ContinuationAlt implementation for Object that adds no members.
 */
package app.core;

public final class StubCallbackContinuation implements ContinuationAlt<Object> {
}
