/*
 * A callback with no arguments and no result, invoked through run.
 */
package app.core;

public interface VoidCallback2 {
    void run();
}
