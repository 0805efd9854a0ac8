package app.core;

import android.view.View;

/**
 * The body of ImageClickListener.onClick as a closure for the click aspect: state holds the listener, the view
 * and the join point.
 */
public class ImageClickClosure extends ActionInvoker2 {

    public ImageClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object call(Object[] params) {
        ImageClickListener.onClickBody((ImageClickListener) args[0], (View) args[1], (ActionCallback) args[2]);
        return null;
    }
}
