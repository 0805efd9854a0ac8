/*
 * Declares a trigger view id and the component's trigger and showing state.
 */
package app.core;

import androidx.annotation.IdRes;

public interface TriggerBindable {

    @IdRes int getBindingTriggerViewId();

    boolean canTrigger();

    boolean isShowing();
}
