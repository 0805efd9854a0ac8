package app.core;

/**
 * A page that reloads its content when its tab is tapped again. The pages implement the step they
 * name: the whole page (refresh), the sub-page shown now (refreshCurrent), or the reload itself
 * (onRefreshRequested); each step goes on to the next by default.
 */
public interface Refreshable {

    default void refresh() {
        refreshCurrent();
    }

    default void refreshCurrent() {
        onRefreshRequested();
    }

    default void onRefreshRequested() {
    }
}
