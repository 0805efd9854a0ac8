package app.core;

/**
 * Body of the shop page's login-checked edit button: opens the profile editor.
 */
public class GoEditInvoker extends ActionInvoker2 {

    public GoEditInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] params) throws Throwable {
        ShopUserOutputFragment.postPageEvent((ShopUserOutputFragment) this.args[0], (ActionCallback) this.args[1]);
        return null;
    }
}
