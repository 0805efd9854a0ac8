package app.core;

import com.brirelio.shopmodule.ui.saysome.SaySomeHomeFragment;

/**
 * Body of the say-some home's login-checked publish entry: opens or closes the publish popup.
 */
public class PublishPopupJoinPoint extends ActionInvoker2 {

    public PublishPopupJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] params) throws Throwable {
        SaySomeHomeFragment.tryPublishPopupBody((SaySomeHomeFragment) this.args[0], (ActionCallback) this.args[1]);
        return null;
    }
}
