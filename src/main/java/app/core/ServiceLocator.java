/*
 * Gathers module services and cross-module navigation behind one shared instance. Most static
 * accessors return the same INSTANCE, so callers reach the same methods whatever name they use;
 * get, appConfig and im are the exceptions. Instance methods either fetch a service from one of
 * RouterHelper's route helpers or start a page through one. Several methods with different names
 * go to the same route. ServiceProvider instead asks ARouter directly for an interface on every
 * get, without caching the result.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.brirelio.basemodule.helper.AppConfigModuleHelper;
import com.brirelio.basemodule.router.LoginRouteHelper;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.router.RouterUrls;
import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.basemodule.service.ICommentService;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.basemodule.service.ILoginService;
import com.brirelio.basemodule.service.IShopService;

/**
 * One place for the services the modules register with ARouter (IAppConfigService, IImService,
 * ICommentService, ILoginService, IShopService) and for the pages of the other modules, opened
 * through the module route helpers. The many accessors are names for the same locator; get()
 * gives the login router, appConfig() and im() give providers of one service.
 */
public class ServiceLocator {

    /** Hears the outcome of a login that a guarded action waits for. */
    public interface LoginCallback extends LoginManager.LoginCallback {
    }

    /** Looks one service up on each call; null while the service is not registered. */
    public static class ServiceProvider<S> {
        /**
         * The interface ARouter resolves by class to the provider registered for it.
         */
        private final Class<S> type;

        ServiceProvider(Class<S> type) {
            this.type = type;
        }

        public S get() {
            // Nothing is cached; each call asks ARouter again.
            return com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(type);
        }
    }

    public static class ImServiceProvider extends ServiceProvider<IImService> {
        ImServiceProvider() {
            super(IImService.class);
        }

        /**
         * The same lookup as get, under a name specific to the IM service.
         */
        public IImService getImService() {
            return get();
        }
    }

    /**
     * Created once at class load. It has no fields, so every accessor that returns it gives the
     * same behavior.
     */
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    /**
     * The provider objects are fixed at class load, but each of their get calls still does a fresh
     * lookup.
     */
    private static final ServiceProvider<IAppConfigService> APP_CONFIG = new ServiceProvider<>(IAppConfigService.class);
    private static final ImServiceProvider IM = new ImServiceProvider();

    /**
     * Every static accessor from here through userService returns this same object; only the names
     * differ.
     */
    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static ServiceLocator getRouter() {
        return INSTANCE;
    }

    public static ServiceLocator pageRouter() {
        return INSTANCE;
    }

    public static ServiceLocator getImServiceProvider() {
        return INSTANCE;
    }

    public static ServiceLocator rewardService() {
        return INSTANCE;
    }

    public static ServiceLocator user() {
        return INSTANCE;
    }

    public static ServiceLocator accountService() {
        return INSTANCE;
    }

    public static ServiceLocator getContentService() {
        return INSTANCE;
    }

    public static ServiceLocator getServices() {
        return INSTANCE;
    }

    public static ServiceLocator getTabFactory() {
        return INSTANCE;
    }

    public static ServiceLocator tradeService() {
        return INSTANCE;
    }

    public static ServiceLocator userRouter() {
        return INSTANCE;
    }

    public static ServiceLocator walletService() {
        return INSTANCE;
    }

    public static ServiceLocator web() {
        return INSTANCE;
    }

    public static ServiceLocator getAppConfigServiceProvider() {
        return INSTANCE;
    }

    public static ServiceLocator getCommonService() {
        return INSTANCE;
    }

    public static ServiceLocator getModuleRouter() {
        return INSTANCE;
    }

    public static ServiceLocator getSearchInstance() {
        return INSTANCE;
    }

    public static ServiceLocator getUserService() {
        return INSTANCE;
    }

    public static ServiceLocator getWorksService() {
        return INSTANCE;
    }

    public static ServiceLocator userService() {
        return INSTANCE;
    }

    /** The login router: observers of a login's outcome. */
    public static LoginRouteHelper get() {
        // Unlike the accessors above, this returns the login route helper rather than this
        // locator.
        return RouterHelper.getLoginRouter();
    }

    public static ServiceProvider<IAppConfigService> appConfig() {
        return APP_CONFIG;
    }

    /**
     * Returns the shared provider; its getImService looks the service up through ARouter, while
     * the instance getImService below goes through the IM route helper.
     */
    public static ImServiceProvider im() {
        return IM;
    }

    // services

    public IAppConfigService getAppConfigService() {
        // Each service getter asks its module's route helper on every call. What comes back when a
        // module is absent is decided there.
        return RouterHelper.getAppRouter().getAppConfigService();
    }

    public IImService getImService() {
        return RouterHelper.getImRouter().getImService();
    }

    public ICommentService getCommentService() {
        return RouterHelper.getCommonRouter().getCommentService();
    }

    public ILoginService getLoginService() {
        return RouterHelper.getLoginRouter().getLoginService();
    }

    public IShopService getShopService() {
        return RouterHelper.getShopRouter().getService();
    }

    // app

    /** Opens the main screen. */
    public void launch(Context context) {
        RouterHelper.getAppRouter().goMainActivity(context);
    }

    /** Opens the main screen; the callback hears when it arrived. */
    public void navigate(Context context, NavigationCallback callback) {
        // Same route as launch, with the callback passed along to hear how the navigation went.
        RouterHelper.getAppRouter().goMainActivity(context, callback);
    }

    /** After a logout: back to the main screen, closing the screen the user was on. */
    public void onLoggedOut(Activity activity) {
        // The main screen is started from the activity before the activity is finished.
        RouterHelper.getAppRouter().goMainActivity(activity);
        activity.finish();
    }

    public void openAboutUs(Context context) {
        RouterHelper.getAppRouter().goAboutFragment(context);
    }

    // web pages

    public void openUrl(String title, String url) {
        // openUrl, openWebPage and startWeb without a context all use this one route. The variants
        // that take a context pass it along.
        RouterHelper.getCommonRouter().goSimpleWebView(title, url);
    }

    public void openWebPage(String title, String url) {
        RouterHelper.getCommonRouter().goSimpleWebView(title, url);
    }

    public void startWeb(String title, String url) {
        RouterHelper.getCommonRouter().goSimpleWebView(title, url);
    }

    public void openWebPage(Context context, String title, String url) {
        RouterHelper.getCommonRouter().goSimpleWebView(context, title, url);
    }

    public void openWeb(Context context, String title, String url) {
        RouterHelper.getCommonRouter().goSimpleWebView(context, title, url);
    }

    public void openDownloadPage(Context context) {
        // The title is empty. The URL is read from AppConfigModuleHelper at call time, so it
        // reflects the config loaded at that moment.
        RouterHelper.getCommonRouter().goSimpleWebView(context, "", AppConfigModuleHelper.instance.getDownloadUrl());
    }

    // users

    /** The profile page of the user with this profile id. */
    public void navigate(Context context, String profileId) {
        // The id goes into the bundle under key_profile_id. The six profile methods after this one
        // all delegate here.
        RouterHelper.getUserRouter().startSingleFragmentActivity(context, RouterUrls.UserModuleUrls.USER_USER_INFO_FRAGMENT,
                BundleBuilder.create().putString("key_profile_id", profileId).getBundle());
    }

    public void openUserProfile(Context context, String profileId) {
        navigate(context, profileId);
    }

    public void toUserProfile(Context context, String profileId) {
        navigate(context, profileId);
    }

    public void openProfile(Context context, String profileId) {
        navigate(context, profileId);
    }

    public void startUserCenter(Context context, String profileId) {
        navigate(context, profileId);
    }

    public void openUserHome(Context context, String profileId) {
        navigate(context, profileId);
    }

    public void openUserHomepage(Context context, String profileId) {
        navigate(context, profileId);
    }

    /** The follow or fans list ("follow" / "fans") of a user. */
    public void navigateToList(Context context, String type, String profileId) {
        // type is passed through unchecked. In RelationListFragment, any value other than "fans"
        // shows the follow list.
        RouterHelper.getUserRouter().goUserFollowListFragment(context, type, profileId);
    }

    public void navigateToSettings(Context context) {
        // navigateToSettings and openSettings open the same page, as do the three edit-profile
        // methods below.
        RouterHelper.getUserRouter().goUserSettingFragment(context);
    }

    public void openSettings(Context context) {
        RouterHelper.getUserRouter().goUserSettingFragment(context);
    }

    public void navigateToEditInfo(Context context) {
        RouterHelper.getUserRouter().goEditUserInfoFragment(context);
    }

    public void openEditProfile(Context context) {
        RouterHelper.getUserRouter().goEditUserInfoFragment(context);
    }

    public void openProfileEdit(Context context) {
        RouterHelper.getUserRouter().goEditUserInfoFragment(context);
    }

    public void openBalance(Context context) {
        // The balance page goes through the shop router, while openWithdraw goes through the user
        // router.
        RouterHelper.getShopRouter().goShopMoeCoinFragment(context);
    }

    public void openWithdraw(Context context) {
        RouterHelper.getUserRouter().goMineBalanceMFragment(context);
    }

    public void openVip(Context context) {
        RouterHelper.getUserRouter().goUserVipDetailFragment(context);
    }

    /** The user search page, with its arguments (key_search_key). */
    public BaseFragment2<?> createSearchFragment(Bundle bundle) {
        // This route path is a literal, unlike the RouterUrls constants used by the other fragment
        // factories.
        return RouterHelper.getUserRouter().getRouteWithBundle("/user/user_search_list_fragment", bundle);
    }

    public BaseFragment2<?> search(Bundle bundle) {
        // Alias of the Bundle overload of createSearchFragment.
        return createSearchFragment(bundle);
    }

    /** The works list the bundle describes (key_type, key_id), e.g. under a product's detail. */
    public BaseFragment2<?> createFragment(Bundle bundle) {
        // createFragment and createTab resolve the same works route; only the bundle contents the
        // caller supplies differ.
        return RouterHelper.getUserRouter().getRouteWithBundle(RouterUrls.WorksModuleUrls.WORKS_WORKS_COMMON_FRAGMENT, bundle);
    }

    /** A tab of a user's page: the works list the bundle describes (key_type, key_profile_id). */
    public BaseFragment2<?> createTab(Bundle bundle) {
        return RouterHelper.getUserRouter().getRouteWithBundle(RouterUrls.WorksModuleUrls.WORKS_WORKS_COMMON_FRAGMENT, bundle);
    }

    // shop

    public void openShop(Context context, String shopId, String logoUrl, String name) {
        // The logo URL and name are forwarded together with the shop id.
        RouterHelper.getShopRouter().goShopDetailActivity(context, shopId, logoUrl, name);
    }

    public void openProductDetail(Context context, String productId) {
        RouterHelper.getShopRouter().goShopProductDetail(context, productId);
    }

    public void openTransactionComment(Context context, String transactionId) {
        RouterHelper.getShopRouter().goShopTransactionComment(context, transactionId);
    }

    public void openOrderDetail(Context context, String transactionId) {
        // A transaction id opens the order pay page of the shop module.
        RouterHelper.getShopRouter().goShopOrderPayFragment(context, transactionId);
    }

    public void openPublishList(Context context, int subType) {
        // subType is forwarded unchanged to the page listing my outputs.
        RouterHelper.getShopRouter().goShopMyOutputFragment(context, subType);
    }

    public void openAwardTicket(Context context) {
        // Opened by path through the generic single-fragment route, rather than a dedicated method
        // of the shop router.
        RouterHelper.getShopRouter().startSingleFragmentActivity(context, "/shop/shop_award_ticket_fragment");
    }

    public void openTalkDetail(Context context, String postId) {
        // The post id is forwarded to the say-some detail page.
        RouterHelper.getShopRouter().goSaySomeDetailFragment(context, postId);
    }

    public void openResellingDetail(Context context, String resellingId) {
        RouterHelper.getShopRouter().goShopOutputDetailFragment(context, resellingId);
    }

    /** Picks one of my outputs to resell to the user of this id. */
    public void openReselling(Context context, String authorId) {
        // The author id is forwarded to the resell selection page.
        RouterHelper.getShopRouter().goShopResellSelect(context, authorId);
    }

    /** The award groups matching the key. */
    public BaseFragment2<?> createSearchFragment(String searchKey) {
        // The search factories from here on build a new ShopRouter on each call instead of going
        // through RouterHelper.
        return new ShopRouter().getAwardListFragment(searchKey);
    }

    public BaseFragment2<?> search(String searchKey) {
        // Alias of the String overload of createSearchFragment.
        return createSearchFragment(searchKey);
    }

    /** The products of the type matching the key. */
    public BaseFragment2<?> createSearchFragment(int type, String searchKey) {
        // type and searchKey are forwarded unchanged to the product list factory.
        return new ShopRouter().getProductsListFragment(type, searchKey);
    }

    /** The outputs (1) or output awards (2) matching the key. */
    public BaseFragment2<?> createItemSearchFragment(int subType, String searchKey) {
        return new ShopRouter().getOutputListFragment(subType, searchKey);
    }

    public BaseFragment2<?> searchItems(int subType, String searchKey) {
        // Alias of createItemSearchFragment.
        return createItemSearchFragment(subType, searchKey);
    }

    // works

    public void openWorksDetail(Context context, int type, String id) {
        // type and id are forwarded unchanged to the works router.
        RouterHelper.getWorksRouter().goWorksDetailActivity(context, type, id);
    }
}
