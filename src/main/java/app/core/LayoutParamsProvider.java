/*
 * Supplies FrameLayout layout params of a specific subtype.
 */
package app.core;

import android.widget.FrameLayout;

public interface LayoutParamsProvider<T extends FrameLayout.LayoutParams> {
    T getLayoutParams();
}
