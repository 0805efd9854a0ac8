/*
 * Deprecated callbacks for an integer state change with a fullscreen flag, and for events.
 */
package app.core;

@Deprecated
public interface StateListener {
    void onStateChanged(int state, boolean fullscreen);
    void onEvent(StateEvent event);
}
