package app.core;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The service locator (see ServiceLocator) under the names some screens use, plus the fragments
 * registered under a route path.
 */
public class AppRouter extends ServiceLocator {

    private static final AppRouter INSTANCE = new AppRouter();
    private static final RouterHelper ROUTES = new RouterHelper();

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    public static AppRouter getGroupService() {
        return INSTANCE;
    }

    public static AppRouter getFragmentFactory() {
        return INSTANCE;
    }

    public static AppRouter getServiceProvider() {
        return INSTANCE;
    }

    public static AppRouter getUserRouter() {
        return INSTANCE;
    }

    public static AppRouter getUserService() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    /** The page registered under the url. */
    public BaseFragment2<BalancePresenter> createFragment(String url) {
        return ROUTES.getRoute(url);
    }

    public BaseFragment2<BalancePresenter> createFragment(String url, Bundle bundle) {
        return ROUTES.getRouteWithBundle(url, bundle);
    }
}
