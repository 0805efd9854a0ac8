package app.core;

import com.brirelio.shopmodule.ui.saysome.HomeFragmentPublishListener;

/**
 * Body of the publish popup's permission-checked image choice: opens the publish page for images.
 */
public class ImageJoinPoint extends ActionInvoker2 {

    public ImageJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] params) throws Throwable {
        HomeFragmentPublishListener.onImageClickBody((HomeFragmentPublishListener) this.args[0], (ActionCallback) this.args[1]);
        return null;
    }
}
