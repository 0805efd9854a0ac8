/*
 * Holds one route helper per module as static finals created when the class is first loaded. Each
 * getter returns that same instance, so any state a helper keeps is shared by every caller. The
 * private constructor keeps the class from being instantiated.
 */
package com.brirelio.basemodule.router;

/**
 * The route helper of each module, one instance each.
 */
public final class RouterHelper {

    private static final ShopRouteHelper SHOP = new ShopRouteHelper();
    private static final UserRouteHelper USER = new UserRouteHelper();
    private static final AppRouteHelper APP = new AppRouteHelper();
    private static final ImRouteHelper IM = new ImRouteHelper();
    private static final CommonRouteHelper COMMON = new CommonRouteHelper();
    /**
     * One instance for the whole app, so observers added through any caller are all told together
     * by the next navigateHome or onBack.
     */
    private static final LoginRouteHelper LOGIN = new LoginRouteHelper();
    private static final WorksRouteHelper WORKS = new WorksRouteHelper();

    private RouterHelper() {
    }

    public static ShopRouteHelper getShopRouter() {
        return SHOP;
    }

    public static UserRouteHelper getUserRouter() {
        return USER;
    }

    public static AppRouteHelper getAppRouter() {
        return APP;
    }

    public static ImRouteHelper getImRouter() {
        return IM;
    }

    public static CommonRouteHelper getCommonRouter() {
        return COMMON;
    }

    public static LoginRouteHelper getLoginRouter() {
        return LOGIN;
    }

    public static WorksRouteHelper getWorksRouter() {
        return WORKS;
    }
}
