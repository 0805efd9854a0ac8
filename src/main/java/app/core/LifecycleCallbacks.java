/*
 * Declares start, resume and destroy hooks for an implementing component.
 */
package app.core;

public interface LifecycleCallbacks {
    void onStart();
    void onResume();
    void onDestroy();
}
