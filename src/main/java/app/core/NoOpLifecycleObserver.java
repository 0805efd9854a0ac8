/*
 * ComponentLifecycle implementation whose onDestroy, onStart and onPause callbacks all do nothing.
 */
package app.core;

public class NoOpLifecycleObserver implements ComponentLifecycle {
    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }
}
