/*
 * Holds a public, mutable list of ListEntry values behind a getter.
 */
package app.core;

import java.util.List;

public class ItemListHolder {
    public List<ListEntry> items;

    public List<ListEntry> getItems() {
        return items;
    }
}
