/*
 * Wraps ShopLuckDrawFragment.refreshUserState. The fragment and callback come from the args stored
 * at construction, in that order.
 */
package app.core;

import com.brirelio.shopmodule.ui.ShopLuckDrawFragment;

public class ShopUiInvokeCall extends ActionInvoker2 {
    public ShopUiInvokeCall(Object[] args) {
        super(args);
    }

    @Override
    public Object execute(Object[] args) {
        ShopLuckDrawFragment.refreshUserState((ShopLuckDrawFragment) this.args[0], (ActionCallback) this.args[1]);
        return null;
    }
}
