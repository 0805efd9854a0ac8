/*
 * Opens shop screens and builds shop fragments by pairing a ShopModuleUrls path with an argument
 * bundle made from BundleBuilder and IntentKey, then handing both to methods inherited from
 * BaseRouterHelper. Activity routes go through go(), full-screen fragments through
 * startSingleFragmentActivity(), embeddable fragments through getFragment(), and the shop service
 * through getService(String). goThirdShop is the only method that builds an Intent itself,
 * choosing between an in-app web view and an external app.
 */
package com.brirelio.basemodule.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelio.basemodule.fragment.BaseFragment;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.other.IntentKey;
import com.brirelio.basemodule.service.IShopService;

public class ShopRouteHelper extends BaseRouterHelper {

    /**
     * Only TYPE_H5 is compared in goThirdShop; of the package constants, PLATFORM_TAO_BAO is the
     * one whose installation is checked.
     */
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_TAO_BAO = "taobao";
    public static final String PLATFORM_TAO_BAO = "com.taobao.taobao";
    public static final String PLATFORM_TMALL = "com.tmall.wireless";

    /**
     * Decides where a third-party shop link opens. For example, thirdType "h5" shows url in the
     * web view; "taobao" with the PLATFORM_TAO_BAO package installed fires ACTION_VIEW on url; the
     * same type without that package shows backupUrl in the web view instead.
     */
    public void goThirdShop(Activity activity, String thirdType, String url, String backupUrl, boolean newTask) {
        if (TextUtils.equals(TYPE_H5, thirdType)) {
            RouterHelper.getCommonRouter().goSimpleWebView("", url);
        } else {
            if (isAppInstalled(activity, PLATFORM_TAO_BAO)) {
                // Any exception from parsing or starting, such as no activity handling the URI, is
                // swallowed, so the call then does nothing and backupUrl is not tried.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // setFlags replaces all flags, which on this newly built Intent leaves only
                    // FLAG_ACTIVITY_NEW_TASK set.
                    if (newTask) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception ignored) {
                }
            } else {
                RouterHelper.getCommonRouter().goSimpleWebView("", backupUrl);
            }
        }
    }

    public void goShopProductDetailActivity(Context context, String id) {
        go(context, RouterUrls.ShopModuleUrls.SHOP_PRODUCT_DETAIL_ACTIVITY,
                BundleBuilder.create().putString(IntentKey.KEY_ID, id).get());
    }

    public void goShopDetailActivity(Context context, String id, String url, String name) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_BRAND_DETAIL_FRAGMENT,
                BundleBuilder.create().putString(IntentKey.KEY_ID, id)
                        .putString(IntentKey.KEY_URL, url)
                        .putString(IntentKey.KEY_NAME, name)
                        .get());
    }

    public void goShopOrderListFragment(Context context) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_ORDER_LIST_FRAGMENT);
    }

    public void goShopOrderPayFragment(Context context, String id) {
        // The id goes in via putSerializable rather than putString, under the same KEY_ID that
        // other shop screens receive as a plain string.
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_ORDER_PAY_FRAGMENT,
                BundleBuilder.create().putSerializable(IntentKey.KEY_ID, id).get());
    }

    /**
     * subType is stored under KEY_TYPE here, while getShopOutputListFragment puts it under
     * KEY_SUB_TYPE and fixes KEY_TYPE at 2.
     */
    public void goShopMyOutputFragment(Context context, int subType) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_YFS_OUTPUT_MY_LIST_FRAGMENT,
                BundleBuilder.create().putInt(IntentKey.KEY_TYPE, subType).get());
    }

    /**
     * Builds the pay fragment with no argument bundle, so no KEY_ID is set, unlike
     * goShopOrderPayFragment.
     */
    public BaseFragment<?> getShopOrderPayFragment() {
        return getFragment(RouterUrls.ShopModuleUrls.SHOP_ORDER_PAY_FRAGMENT);
    }

    public void goShopProductSearchActivity(Context context, String searchKey) {
        go(context, RouterUrls.ShopModuleUrls.SHOP_PRODUCTS_SEARCH_ACTIVITY,
                BundleBuilder.create().putString(IntentKey.KEY_SEARCH_KEY, searchKey).get());
    }

    public BaseFragment<?> getShopProductsListFragment(int type, String searchKey) {
        return getFragment(RouterUrls.ShopModuleUrls.SHOP_PRODUCTS_LIST_FRAGMENT,
                BundleBuilder.create()
                        .putInt(IntentKey.KEY_TYPE, type)
                        .putString(IntentKey.KEY_SEARCH_KEY, searchKey)
                        .get());
    }

    public BaseFragment<?> getShopOutputListFragment(int subType, String searchKey) {
        return getFragment(RouterUrls.ShopModuleUrls.SHOP_YFS_OUTPUT_LIST_FRAGMENT,
                BundleBuilder.create()
                        .putInt(IntentKey.KEY_TYPE, 2)
                        .putInt(IntentKey.KEY_SUB_TYPE, subType)
                        .putString(IntentKey.KEY_SEARCH_KEY, searchKey)
                        .get());
    }

    /**
     * The month string travels under KEY_SEARCH_KEY with KEY_TYPE set to 1, so a month value m
     * yields the bundle {key_type=1, key_search_key=m}.
     */
    public BaseFragment<?> getShopAwardListFragment(String month) {
        return getFragment(RouterUrls.ShopModuleUrls.SHOP_AWARD_LIST_V2_FRAGMENT,
                BundleBuilder.create()
                        .putInt(IntentKey.KEY_TYPE, 1)
                        .putString(IntentKey.KEY_SEARCH_KEY, month)
                        .get());
    }

    /**
     * Passes an explicit empty bundle, whereas goShopOrderListFragment and goShopHomeFragment use
     * the overload without one.
     */
    public void goShopMoeCoinFragment(Context context) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_MY_MOE_COIN_FRAGMENT, BundleBuilder.create().get());
    }

    public void goShopUserOutputFragment(Context context, String userId) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_USER_OUTPUT_FRAGMENT,
                BundleBuilder.create().putString(IntentKey.KEY_PROFILE_ID, userId).get());
    }

    public void goShopOutputDetailFragment(Context context, String id) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_OUTPUT_DETAIL_FRAGMENT,
                BundleBuilder.create().putString(IntentKey.KEY_ID, id).get());
    }

    public void goSaySomeDetailFragment(Context context, String id) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SAY_SOME_DETAIL_FRAGMENT,
                BundleBuilder.create().putString(IntentKey.KEY_ID, id).get());
    }

    public void goShopHomeFragment(Context context) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_HOME_FRAGMENT);
    }

    public void goShopTransactionComment(Context context, String id) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_TRANSACTION_COMMENT_FRAGMENT,
                BundleBuilder.create().putString(IntentKey.KEY_ID, id).get());
    }

    public void goShopProductDetail(Context context, String id) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_PRODUCT_DETAIL_FRAGMENT,
                BundleBuilder.create().putString(IntentKey.KEY_ID, id).get());
    }

    /**
     * authorId travels under KEY_PROFILE_ID, the same key goShopUserOutputFragment uses for
     * userId.
     */
    public void goShopResellSelect(Context context, String authorId) {
        startSingleFragmentActivity(context, RouterUrls.ShopModuleUrls.SHOP_OUTPUT_SELECT_FRAGMENT,
                BundleBuilder.create()
                        .putString(IntentKey.KEY_PROFILE_ID, authorId)
                        .get());
    }

    /**
     * Returns null when the lookup gives null or an object that is not an IShopService, since
     * instanceof is false for null; callers must check the result before use.
     */
    public IShopService getService() {
        Object service = getService(RouterUrls.ShopModuleUrls.SHOP_SERVICE);
        if (service instanceof IShopService) {
            return (IShopService) service;
        } else {
            return null;
        }
    }
}
