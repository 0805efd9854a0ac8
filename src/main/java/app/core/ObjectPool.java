/*
 * Abstract generic base whose no-argument constructor passes 16 and Integer.MAX_VALUE to the
 * two-argument one.
 */
package app.core;

public abstract class ObjectPool<T> {

  public ObjectPool() {
    this(16, Integer.MAX_VALUE);
  }

  public ObjectPool(final int initialCapacity, final int max) {
    new com.badlogic.gdx.utils.Array<T>(false, initialCapacity);
  }

}
