package app.core;

import com.brirelio.shopmodule.ui.saysome.HomeFragmentPublishListener;

/**
 * Body of the publish popup's permission-checked video choice: opens the publish page for a video.
 */
public class VideoJoinPoint extends ActionInvoker2 {

    public VideoJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] params) throws Throwable {
        HomeFragmentPublishListener.onVideoClickBody((HomeFragmentPublishListener) this.args[0], (ActionCallback) this.args[1]);
        return null;
    }
}
