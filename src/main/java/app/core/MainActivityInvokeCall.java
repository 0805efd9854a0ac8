/*
 * Wraps a call to MainActivity.clickToRefresh. The activity, an int and a callback are read from
 * the args stored at construction, in that order.
 */
package app.core;

import com.brirelio.qeforce.MainActivity;

public class MainActivityInvokeCall extends ActionInvoker2 {
    public MainActivityInvokeCall(Object[] args) {
        super(args);
    }

    @Override
    public Object execute(Object[] args) {
        MainActivity.clickToRefresh((MainActivity) this.args[0], ValueConverter.unboxInt(this.args[1]), (ActionCallback) this.args[2]);
        return null;
    }
}
