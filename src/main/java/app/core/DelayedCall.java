/*
 * Calls RxRequestCallback.proceedBody with the callback and ActionCallback taken from its stored
 * state array; the params passed to call are ignored, and it returns null.
 */
package app.core;

public class DelayedCall extends ActionInvoker2 {
    public DelayedCall(Object[] params) {
        super(params);
    }

    @Override
    public Object call(Object[] params) {
        Object[] state = this.state;
        RxRequestCallback.proceedBody((RxRequestCallback) state[0], (ActionCallback) state[1]);
        return null;
    }
}
