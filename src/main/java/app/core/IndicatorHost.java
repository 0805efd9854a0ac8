/*
 * Exposes a host view, typed by the caller, together with its TabIndicator.
 */
package app.core;

import android.view.View;

public interface IndicatorHost {

    <T extends View> T getView();

    TabIndicator getIndicator();
}
