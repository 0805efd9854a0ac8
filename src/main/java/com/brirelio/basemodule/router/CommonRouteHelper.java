package com.brirelio.basemodule.router;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.service.ICommentService;

/**
 * Routes shared by all modules: the simple web page and the comment service.
 */
public class CommonRouteHelper extends BaseRouterHelper {

    /** Opens the url in the simple web page under the title; without a context as a new task. */
    public void goSimpleWebView(Context context, String title, String url) {
        startSingleFragmentActivity(context, RouterUrls.BaseModuleUrls.SIMPLE_WEB_VIEW_FRAGMENT,
                BundleBuilder.create()
                        .putString("key_title", title)
                        .putString("key_url", url)
                        .get());
    }

    public void goSimpleWebView(String title, String url) {
        goSimpleWebView(null, title, url);
    }

    public ICommentService getCommentService() {
        return ARouter.getInstance().navigation(ICommentService.class);
    }
}
