/*
 * Callback that takes no arguments and returns no result.
 */
package app.core;

public interface VoidCallback {
    void run();
}
