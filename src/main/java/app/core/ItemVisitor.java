/*
 * Callback that is given a ListIterator over Callback entries to walk.
 */
package app.core;

import java.util.ListIterator;

public interface ItemVisitor {
    void visit(ListIterator<Callback> iterator);
}
