package app.core;

import android.view.View;

import com.brirelio.usermodule.ui.popup.PayMethodClickListener;

/**
 * Runs the body of the VIP pay popup's pay-method click (open the picker) when the advice
 * proceeds; the state holds the listener, the view and the join point.
 */
public class JoinPointProxy extends ActionInvoker2 {

    public JoinPointProxy(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        PayMethodClickListener.openPayMethodPicker((PayMethodClickListener) state[0], (View) state[1], (ActionCallback) state[2]);
        return null;
    }
}
