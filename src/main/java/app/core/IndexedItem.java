/*
 * Gets and sets an item's integer index and optional ItemHolder.
 */
package app.core;

import org.jetbrains.annotations.Nullable;

public interface IndexedItem {
    int getIndex();

    void setIndex(int index);

    @Nullable
    ItemHolder<?> getHolder();

    void setHolder(@Nullable ItemHolder<?> holder);
}
