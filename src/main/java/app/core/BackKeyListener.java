package app.core;

/**
 * Gets the back key first.
 */
public interface BackKeyListener {
    /** True when the back key was used up here; false lets the caller handle it. */
    boolean event();
}
