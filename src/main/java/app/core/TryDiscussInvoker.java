package app.core;

/**
 * Body of the shop page's login-checked chat button: opens the chat with the user.
 */
public class TryDiscussInvoker extends ActionInvoker2 {

    public TryDiscussInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] params) throws Throwable {
        ShopUserOutputFragment.openChat((ShopUserOutputFragment) this.args[0], (ActionCallback) this.args[1]);
        return null;
    }
}
