/*
 * Builds a new ContextView for the given context on each createView call; create is the static
 * factory.
 */
package app.core;

import android.content.Context;

public class ViewCreator extends BaseViewCreator<ContextView> {

    public static ViewCreator create() {
        return new ViewCreator();
    }

    @Override
    public ContextView createView(Context context) {
        return new ContextView(context);
    }

}
