package app.core;

@Deprecated
public class LegacyFlags {

  /**
   * A global mutable switch. isEnabled only reads it, and nothing here writes it.
   */
  public static boolean enabled;

  /** Returns whether the flag is set. */
  public static boolean isEnabled() {
    return enabled;
  }
}
