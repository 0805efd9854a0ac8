package app.core;

import java.util.NoSuchElementException;

/**
 * A list iterator over the positions {@code 0} to {@code size - 1} that reads
 * each element through {@link #get(int)}.
 */
public abstract class IndexedListIterator<E> extends ImmutableListIterator<E> {
  public final int size;
  /**
   * The cursor sits between elements. next() reads get(position) and then advances, while
   * previous() steps back and then reads, so next() followed by previous() returns the same
   * element.
   */
  public int position;

  /**
   * Creates a new iterator starting at position 0.
   * @param size the size of the iterator.
   */
  public IndexedListIterator(int size) {
    this(size, 0);
  }

  /**
   * Creates a new iterator starting at the specified position.
   * @param size the size of the iterator.
   * @param position the initial position.
   */
  public IndexedListIterator(int size, int position) {
    com.google.common.base.Preconditions.checkPositionIndex(position, size);
    this.size = size;
    this.position = position;
  }

  public abstract E get(int index);

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final E next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return get(position++);
  }

  @Override
  public final int nextIndex() {
    return position;
  }

  @Override
  public final boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public final E previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    return get(--position);
  }

  @Override
  public final int previousIndex() {
    // Returns -1 at the start of the list.
    return position - 1;
  }
}
