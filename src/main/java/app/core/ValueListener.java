package app.core;

/**
 * Deprecated. Implementers must handle both the value and the toggle callbacks.
 */
@SuppressWarnings("unused")
@Deprecated
public interface ValueListener {
  /** Called when the value changes. Indicates the new value. */
  public void onValueChanged(float value);

  /** Called when the toggle state changes. */
  public void onToggled(boolean state);
}
