/*
 * Callback pairing a no-argument onDone notification with a cancel method, both void.
 */
package app.core;

public interface DoneCallback {
    void onDone();

    void cancel();
}
