/*
 * Final ContinuationAlt over Object that declares no members of its own.
 */
package app.core;

public final class EmptyContinuationB implements ContinuationAlt<Object> {

}
