package app.core;

import com.google.common.collect.UnmodifiableIterator;

import java.util.ListIterator;

/**
 * A {@link ListIterator} that rejects {@code add} and {@code set}.
 */
public abstract class ImmutableListIterator<E> extends UnmodifiableIterator<E> implements ListIterator<E> {

  /**
   * add and set always throw, and are final so subclasses cannot enable them.
   */
  @Deprecated
  @Override
  public final void add(E e) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final void set(E e) {
    throw new UnsupportedOperationException();
  }
}
