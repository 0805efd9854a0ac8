/*
 * Empty implementation of ContinuationAlt for Long values.
 */
package app.core;

public final class LongCoroutineAdapter implements ContinuationAlt<Long> {
}
