package app.core;

/**
 * Told when the component it is registered with starts, pauses and is destroyed.
 */
public interface ComponentLifecycle {
    void onStart();

    void onPause();

    void onDestroy();
}
