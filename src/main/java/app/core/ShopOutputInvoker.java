/*
 * Turns a stored argument array into a call to ShopOutputHomeFragment.handleClick. invoke ignores
 * its params, casts args[0], args[1] and args[2] to the fragment, the clicked View and the
 * callback, and returns null.
 */
package app.core;

import android.view.View;

import com.brirelio.shopmodule.ui.output.ShopOutputHomeFragment;

public class ShopOutputInvoker extends ActionInvoker2{

    public ShopOutputInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] params) throws Throwable {
        ShopOutputHomeFragment.handleClick((ShopOutputHomeFragment)this.args[0],(View)this.args[1],(ActionCallback)this.args[2]);
        return null;
    }
}
