/*
 * Contract for creating a view from a Context and giving its gravity, margins and x/y offsets.
 */
package app.core;

import android.content.Context;
import android.view.View;

public interface FloatingViewProvider<V extends View> {
    V createView(Context context);
    float getHorizontalMargin();

    float getVerticalMargin();

    int getGravity();

    int getXOffset();

    int getYOffset();
}
