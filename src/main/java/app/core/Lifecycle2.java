/*
 * Declares start, stop and destroy callbacks for an implementer; the interface itself sets no call
 * order.
 */
package app.core;

public interface Lifecycle2 {
    void onStart();
    void onStop();
    void onDestroy();
}
