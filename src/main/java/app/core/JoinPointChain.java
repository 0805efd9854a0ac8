package app.core;

import com.brirelio.shopmodule.ui.popup.ShopFirstPopup;

/**
 * Runs the body of ShopFirstPopup's login-guarded close when the advice proceeds; the state holds
 * the popup and the join point.
 */
public class JoinPointChain extends ActionInvoker2 {

    public JoinPointChain(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        ShopFirstPopup.dismissPopup((ShopFirstPopup) state[0], (ActionCallback) state[1]);
        return null;
    }
}
