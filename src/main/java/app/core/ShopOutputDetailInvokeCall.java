/*
 * Wraps ShopOutputDetailFragment.openEditPage. The fragment and callback are taken from the args
 * stored at construction.
 */
package app.core;

public class ShopOutputDetailInvokeCall extends ActionInvoker2 {
    public ShopOutputDetailInvokeCall(Object[] args) {
        super(args);
    }

    @Override
    public Object execute(Object[] args) {
        ShopOutputDetailFragment.openEditPage((ShopOutputDetailFragment) this.args[0], (ActionCallback) this.args[1]);
        return null;
    }
}
