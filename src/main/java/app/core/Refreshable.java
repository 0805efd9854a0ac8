package app.core;

/**
 * A page that reloads its content when its tab is tapped again.
 */
public interface Refreshable {

    void refresh();

    /** Reloads the sub-page shown now; by default the whole page. */
    default void refreshCurrent() {
        refresh();
    }
}
