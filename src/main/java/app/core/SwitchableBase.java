package app.core;

/**
 * Base class holding an enabled flag.
 */
public abstract class SwitchableBase extends ViewBase {

  /**
   * Defaults to true. The final accessors stop subclasses from overriding them, but the public
   * field can still be written directly.
   */
  public boolean enabled = true;

  /**
   * final, so subclasses cannot change how the flag is read.
   */
  public final boolean isEnabled() {
    return enabled;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
