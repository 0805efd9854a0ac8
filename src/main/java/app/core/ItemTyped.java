/*
 * Lets each implementing object report an integer item type.
 */
package app.core;

public interface ItemTyped {
    int getItemType();
}
