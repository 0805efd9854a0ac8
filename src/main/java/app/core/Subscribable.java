/*
 * Single-method source type that hands elements of T to a Reactive Streams Subscriber.
 */
package app.core;

public interface Subscribable<T> {

	void subscribe(org.reactivestreams.Subscriber<? super T> subscriber);
}
