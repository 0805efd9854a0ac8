package app.core;

/**
 * Told when an update the user must take was put off, so the app can stop until it is installed.
 */
public interface ForceUpdateListener {

    void onForceUpdate();
}
