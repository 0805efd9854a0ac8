/*
 * Callback receiving an enabled flag and a group-checked flag.
 */
package app.core;

public interface ToggleListener {

    void onToggle(boolean enabled, boolean groupChecked);

}
