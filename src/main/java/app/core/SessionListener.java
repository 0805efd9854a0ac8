package app.core;

/**
 * A screen that wants to know how long the app was away when it comes back to the foreground.
 */
public interface SessionListener {

    void onSessionDuration(long durationMillis);
}
