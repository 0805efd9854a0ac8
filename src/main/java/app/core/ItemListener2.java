/*
 * Callback for ActionCallback2 items being added, or changed at a position and range.
 */
package app.core;

public interface ItemListener2 {
   void onItemAdded(ActionCallback2 item);

   void onItemChanged(ActionCallback2 item, int position, int start, int end);
}
