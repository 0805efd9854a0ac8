/*
 * Callbacks for item removal, with an optional no-op hook for additions.
 */
package app.core;

public interface ItemListener {
  default void onItemAdded(ActionCallback2 item) {
  }

  void onItemRemoved(ActionCallback2 item);
}
