package app.core;

import com.brirelio.shopmodule.ui.output.ShopOutputHomeFragment;

/**
 * Body of the output tab's login-checked publish entry: opens the publish popup.
 */
public class PublishInvoker extends ActionInvoker2 {

    public PublishInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] params) throws Throwable {
        ShopOutputHomeFragment.showPublishPopup((ShopOutputHomeFragment) this.args[0], (ActionCallback) this.args[1]);
        return null;
    }
}
