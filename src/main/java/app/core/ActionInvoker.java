/*
 * invoke ignores its own argument and passes this.args[0] and this.args[1], cast to
 * OrderPayFragment and ActionCallback, to submitPay; it returns null.
 */
package app.core;

public class ActionInvoker extends ActionInvoker2 {
    public ActionInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] args) {
        OrderPayFragment.submitPay((OrderPayFragment) this.args[0],
                (ActionCallback) this.args[1]);
        return null;
    }
}
