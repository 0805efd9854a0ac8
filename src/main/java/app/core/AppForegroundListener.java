package app.core;

/**
 * Told when the app comes back to the foreground, with how long it was away in ms.
 */
public interface AppForegroundListener {

    void onAppForeground(long millis);
}
