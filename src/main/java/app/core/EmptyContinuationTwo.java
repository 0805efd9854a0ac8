/*
 * Implements Continuation2 with Object and has an empty body.
 */
package app.core;

public final class EmptyContinuationTwo implements Continuation2<Object> {
}
