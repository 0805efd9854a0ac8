package app.core;

/**
 * Told how many items a list page holds after each load.
 */
public interface PageListener {

    void onItemCountChanged(int count);

    default void onCountChanged(int count) {
        onItemCountChanged(count);
    }
}
