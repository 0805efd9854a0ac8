package app.core;

import com.google.common.collect.CompactHashMap;
import com.google.common.collect.CompactHashSet;
import com.google.common.collect.CompactLinkedHashMap;
import com.google.common.collect.CompactLinkedHashSet;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * Factories for arrays and compact hash-based collections.
 */
public final class CollectionFactories {

  /**
   * Copies source[from, to) into a new array of the template's runtime class; the template's
   * contents are ignored. Elements not assignable to that class throw ArrayStoreException. If to
   * exceeds the source length, the tail is padded with null, and from > to throws
   * IllegalArgumentException.
   */
  public static <T> T[] copyOfRange(Object[] source, int from, int to, T[] template) {
    @SuppressWarnings("unchecked") // the copy has the runtime type of the template
        T[] result = (T[]) Arrays.copyOfRange(source, from, to, template.getClass());
    return result;
  }

  /**
   * Creates a new array with the component type of {@code contents} and the given length.
   */
  public static <T> T[] newArrayOfSameType(T[] contents, int len) {
    @SuppressWarnings("unchecked") // allocating array of same type
        T[] result = (T[]) Array.newInstance(contents.getClass().getComponentType(), len);
    return result;
  }

  /**
   * Each factory returns a Guava compact collection, sized so that about the given number of
   * entries fit without resizing.
   */
  public static <K, V> Map<K, V> newHashMapWithExpectedSize(int size) {
    return CompactHashMap.createWithExpectedSize(size);
  }

  public static <K, V> Map<K, V> newLinkedHashMapWithExpectedSize(int size) {
    return CompactLinkedHashMap.createWithExpectedSize(size);
  }

  public static <E> Set<E> newHashSetWithExpectedSize(int size) {
    return CompactHashSet.createWithExpectedSize(size);
  }

  public static <E> Set<E> newLinkedHashSetWithExpectedSize(int size) {
    return CompactLinkedHashSet.createWithExpectedSize(size);
  }

  public static <E> Set<E> newHashSet() {
    return CompactHashSet.create();
  }

  public static <K, V> Map<K, V> newHashMap() {
    return CompactHashMap.create();
  }
}
