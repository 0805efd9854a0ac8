/*
 * Supplies callers with a list of items whose element type is unspecified.
 */
package app.core;

import java.util.List;

public interface ItemListProvider {
    List<?> getItems();
}
