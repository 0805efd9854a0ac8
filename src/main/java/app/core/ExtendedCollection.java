/*
 * Extends ElementCollection with a factory for a non-null ElementIterator over its elements.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public interface ExtendedCollection<E> extends ElementCollection<E> {

    @NotNull
    ElementIterator<E> createIterator();
}
