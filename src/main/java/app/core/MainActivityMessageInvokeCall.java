package app.core;

import android.view.View;

import com.brirelio.qeforce.MessageTabClickListener;

/**
 * The body of the message tab's click (handleClick) as a closure; constructor args: listener,
 * view, join point.
 */
public class MainActivityMessageInvokeCall extends ActionInvoker2 {
    public MainActivityMessageInvokeCall(Object[] args) {
        super(args);
    }

    @Override
    public Object execute(Object[] args2) {
        MessageTabClickListener.handleClick((MessageTabClickListener) args[0], (View) args[1], (ActionCallback) args[2]);
        return null;
    }
}
