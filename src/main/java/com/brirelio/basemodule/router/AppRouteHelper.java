/*
 * The main screen opens with an animation, or, in the second form, reports through the callback.
 * The about page is a fragment, so it opens inside the single-fragment activity. The config
 * service is found by its interface type.
 */
package com.brirelio.basemodule.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brirelio.basemodule.service.IAppConfigService;

/**
 * Routes of the app module: the main screen, the about page and the app configuration service.
 */
public class AppRouteHelper extends BaseRouterHelper {

    public void goMainActivity(Context context) {
        navigateWithAnim(context, RouterUrls.AppUrls.APP_MAIN_ACTIVITY);
    }

    public void goMainActivity(Context context, NavigationCallback callback) {
        navigateWithCallback(context, RouterUrls.AppUrls.APP_MAIN_ACTIVITY, callback);
    }

    public void goAboutFragment(Context context) {
        startSingleFragmentActivity(context, RouterUrls.AppUrls.APP_ABOUT_FRAGMENT);
    }

    public IAppConfigService getAppConfigService() {
        // Looked up by interface class, not by path as getService in the base class does.
        return ARouter.getInstance().navigation(IAppConfigService.class);
    }
}
