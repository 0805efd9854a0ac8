/*
 * Holds the shop module's route paths and bundle keys, and wraps RouterHelper navigation for them.
 * Most goTo methods build a bundle with ParamsBuilder and open a path with it, while the get
 * methods return a fragment or service looked up by path. openTaobao chooses between an external
 * app link and a web page, depending on the type and on whether a package is installed.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelio.basemodule.service.IShopService;

public class ShopRouter extends RouterHelper {
    //module name: shopmodule
    //ACTIVITY
    //商品详情
    public static final String ROUTER_PATH_ACTIVITY_PRODUCT_DETAIL = "/shop/shop_product_detail_activity";

    //FRAGMENT
    //商品列表V2
    public static final String ROUTER_PATH_FRAGMENT_PRODUCT_LIST_V2 = "/shop/shop_products_list_fragment";
    //赏品列表V2
    public static final String ROUTER_PATH_FRAGMENT_AWARD_LIST_V2 = "/shop/shop_award_list_v2_fragment";
    //我的赏品
    public static final String ROUTER_PATH_FRAGMENT_MY_OUTPUT_LIST = "/shop/shop_my_output_list_fragment";
    //我的玩手办币
    public static final String ROUTER_PATH_FRAGMENT_MY_MOE_COIN = "/shop/shop_my_moe_coin_fragment";
    //赏品列表
    public static final String ROUTER_PATH_FRAGMENT_OUTPUT_LIST = "/shop/shop_output_list_fragment";
    //我的赏品记录详情
    public static final String ROUTER_PATH_FRAGMENT_OUTPUT_DETAIL = "/shop/shop_output_detail_fragment";
    //选择输出地址
    public static final String ROUTER_PATH_FRAGMENT_OUTPUT_SELECT = "/shop/shop_output_select_fragment";
    //订单支付
    public static final String ROUTER_PATH_FRAGMENT_ORDER_PAY = "/shop/shop_order_pay_fragment";
    //进行评价
    public static final String ROUTER_PATH_FRAGMENT_TRANSACTION_COMMENT = "/shop/shop_transaction_comment_fragment";
    //我的赏券
    public static final String ROUTER_PATH_FRAGMENT_AWARD_TICKET = "/shop/shop_award_ticket_fragment";
    //赏屋详情
    public static final String ROUTER_PATH_FRAGMENT_USER_OUTPUT = "/shop/shop_user_output_fragment";

    //说两句详情
    public static final String ROUTER_PATH_FRAGMENT_SAY_SOME_DETAIL = "/shop/say_some_detail_fragment";

    //品牌详情
    public static final String ROUTER_PATH_ACTIVITY_BRAND_DETAIL = "/shop/shop_brand_detail_activity";
    //商品详情
    public static final String ROUTER_PATH_FRAGMENT_PRODUCT_DETAIL = "/shop/shop_product_detail_fragment";

    /**
     * Bundle keys that goToBrandDetail uses for the URL and the name.
     */
    public static final String ROUTER_KEY_URL = "key_url";
    public static final String ROUTER_KEY_NAME = "key_name";

    /**
     * getOutputListFragment sends this page type under key_type, and puts the caller's own type
     * under key_sub_type.
     */
    public static final int ROUTER_VALUE_PAGE_TYPE_OUTPUT = 2;


    public void goToProductDetailActivity(Context context, String id) {
        // Passes the id under key_id, with the animated navigation variant.
        navigateWithBundleAnim(context, ROUTER_PATH_ACTIVITY_PRODUCT_DETAIL, ParamsBuilder
                .create()
                .putString("key_id", id)
                .getBundle());
    }
    public void goToOutputSelect(Context context, String outputProfile){
        openFragmentWithBundle(context,ROUTER_PATH_FRAGMENT_OUTPUT_SELECT, ParamsBuilder.create()
        .putString("key_profile_id", outputProfile)
        .getBundle());
    }
    public void goToTransactionComment(Context context,String id){
        openFragmentWithBundle(context,ROUTER_PATH_FRAGMENT_TRANSACTION_COMMENT,ParamsBuilder.create()
        .putString("key_id",id)
        .getBundle());
    }
    public void goToUserOutput(Context context,String profileId){
        openFragmentWithBundle(context,ROUTER_PATH_FRAGMENT_USER_OUTPUT,ParamsBuilder.create()
        .putString("key_profile_id",profileId)
        .getBundle());
    }
    public void openTaobao(Activity activity,String type,String urlApp,String urlWeb,boolean finish) {
        // Type h5 goes straight to the web URL, and urlApp is not used.
        if(TextUtils.equals("h5",type)) {
            AppRouter.getInstance().openWebPage("",urlWeb);
            return;
        }
        // The app link is tried only when the package named in this check is installed; otherwise
        // the web URL opens.
        if (isAppInstalled(activity,"com.taobao.taobao")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // With finish true, the activity starts in a new task; the calling activity itself
                // is not finished here.
                if(finish){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Uri content_url = Uri.parse(urlApp);
                intent.setData(content_url);
                // If startActivity throws, the exception is swallowed, so nothing opens and the
                // web fallback is not tried.
                activity.startActivity(intent);
            } catch (Exception e) {
                // 抛出 ActivityNotFound 异常则不跳转
            }
        } else { // 未安装淘宝 APP 则跳到 H5 页（建议）
            AppRouter.getInstance().openWebPage("",urlWeb);
        }
    }


    public IShopService getShopService() {
        // Returns null when the path yields no object or an object that is not an IShopService, so
        // callers must check the result.
        Object service = getRouteObject("/shop/shop_service");
        if (service instanceof IShopService) {
            return (IShopService) service;
        }
        return null;
    }

    public BaseFragment2<?> getAwardListFragment(String searchKey) {
        // key_type is fixed at 1 here, and the search key goes alongside it.
        return getRouteWithBundle(ROUTER_PATH_FRAGMENT_AWARD_LIST_V2, ParamsBuilder.create()
                .putInt("key_type", 1)
                .putString("key_search_key", searchKey)
                .getBundle());
    }

    public BaseFragment2<?> getOutputListFragment(int type, String searchKey) {
        return getRouteWithBundle(
                ROUTER_PATH_FRAGMENT_OUTPUT_LIST,
                ParamsBuilder.create()
                        .putInt("key_type", ROUTER_VALUE_PAGE_TYPE_OUTPUT)
                        .putInt("key_sub_type", type)
                        .putString("key_search_key", searchKey)
                        .getBundle());
    }

    public BaseFragment2<?> getProductsListFragment(int type, String idOrUid) {
        return getRouteWithBundle(ROUTER_PATH_FRAGMENT_PRODUCT_LIST_V2, ParamsBuilder.create()
                .putInt("key_type", type)
                .putString("key_search_key", idOrUid)
                .getBundle());
    }

    public void goToSaySomeDetail(Context context,String id){
        openFragmentWithBundle(context,ROUTER_PATH_FRAGMENT_SAY_SOME_DETAIL, ParamsBuilder.create()
                .putString("key_id",id)
                .getBundle());
    }
    public void goToAwardTicket(Context context) {
        openFragment(context,ROUTER_PATH_FRAGMENT_AWARD_TICKET);
    }

    public void goToBrandDetail(Context context,String id,String url,String name){
        // The id, URL and name go under key_id, key_url and key_name.
        openFragmentWithBundle(context,ROUTER_PATH_ACTIVITY_BRAND_DETAIL,ParamsBuilder.create()
        .putString("key_id",id)
        .putString(ROUTER_KEY_URL,url)
        .putString(ROUTER_KEY_NAME,name)
        .getBundle());
    }

    public void goToMyMoeCoin(Context context){
        // Opens the page with an empty bundle.
        openFragmentWithBundle(context,ROUTER_PATH_FRAGMENT_MY_MOE_COIN,ParamsBuilder.create().getBundle());
    }
    public void goToMyOutputList(Context context,int filter){
        openFragmentWithBundle(context,ROUTER_PATH_FRAGMENT_MY_OUTPUT_LIST,ParamsBuilder.create()
        .putInt("key_type",filter)
        .getBundle());
    }
    public void goToOrderPay(Context context,String idList){
        // The id list string is stored with putSerializable under key_id, while the other key_id
        // values here use putString.
        openFragmentWithBundle(context, ROUTER_PATH_FRAGMENT_ORDER_PAY,ParamsBuilder.create()
        .putSerializable("key_id",idList)
        .getBundle());
    }
    public void goToOutputDetail(Context context,String id){
        openFragmentWithBundle(context,ROUTER_PATH_FRAGMENT_OUTPUT_DETAIL,ParamsBuilder.create()
        .putString("key_id",id)
        .getBundle());
    }
    public void goToProductDetailFragment(Context context,String id){
        // ProductDetailFragment.initData reads the id from key_id, so both sides must keep the
        // same key.
        openFragmentWithBundle(context,ROUTER_PATH_FRAGMENT_PRODUCT_DETAIL,ParamsBuilder.create()
        .putString("key_id",id)
        .getBundle());
    }
}
