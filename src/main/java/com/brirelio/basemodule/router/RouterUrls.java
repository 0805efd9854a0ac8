/*
 * Route path constants, grouped per module as nested interfaces. Each group declares its own PATH
 * and builds every route by prefixing it, so ShopModuleUrls.SHOP_SERVICE is "/shop" +
 * "/shop_service" = "/shop/shop_service". All fields are implicitly public static final and are
 * constant expressions, so classes that use them take the value at build time and must be rebuilt
 * when a value changes. ShopRouteHelper passes the shop group's paths to its inherited go,
 * startSingleFragmentActivity, getFragment and getService calls.
 */
package com.brirelio.basemodule.router;

@SuppressWarnings("unused")
public interface RouterUrls {
    /**
     * Every route here starts with "/base", for example SIMPLE_WEB_VIEW_FRAGMENT resolves to
     * "/base/simple_web_view_fragment".
     */
    interface BaseModuleUrls {
        String PATH = "/base";
        String BASE_SINGLE_FRAGMENT_ACTIVITY = PATH + "/single_fragment_activity";
        String BASE_SINGLE_FRAGMENT_WITH_TITLE_ACTIVITY = PATH + "/single_fragment_with_title_activity";
        String SIMPLE_WEB_VIEW_FRAGMENT = PATH + "/simple_web_view_fragment";
        String FULLSCREEN_H5_WEB_ACTIVITY = PATH + "/fullscreen_h5_web_activity";
        String FULLSCREEN_H5_WEB_FRAGMENT = PATH + "/fullscreen_h5_web_fragment";
    }

    /**
     * Changing PATH here moves every route in this group at once; APP_MAIN_ACTIVITY would become
     * the new PATH plus "/main_activity".
     */
    interface AppUrls {
        String PATH = "/app";
        String APP_MAIN_ACTIVITY = PATH + "/main_activity";
        String APP_ABOUT_FRAGMENT = PATH + "/about_fragment";
        String APP_SERVICE_PAGE_PARSE = PATH + "/page_parse";
        String APP_SERVICE_PUSH_PARSE = PATH + "/push_parse";
        String APP_SERVICE_APP_CONFIG = PATH + "/app_config";
    }

    interface LoginModuleUrls {
        String PATH = "/login";
        String LOGIN_SERVICE = PATH + "/login_service";
        String LOGIN_LOGIN_ACTIVITY = PATH + "/login_activity";
    }

    /**
     * User routes mix fragment and message screens under the single "/user" prefix, for example
     * "/user/message_list_fragment".
     */
    interface UserModuleUrls {
        String PATH = "/user";
        String USER_USER_INFO_FRAGMENT = PATH + "/user_info_fragment";
        String USER_EDIT_USER_INFO_FRAGMENT = PATH + "/user_edit_fragment";
        String USER_SETTING_FRAGMENT = PATH + "/setting_fragment";
        String USER_SEARCH_LIST_FRAGMENT = PATH + "/user_search_list_fragment";
        String USER_MINE_BALANCE_M_FRAGMENT = PATH + "/user_mine_balance_m_fragment";
        String USER_VIP_DETAIL_FRAGMENT = PATH + "/user_vip_detail_fragment";
        String USER_MESSAGE_HOME_FRAGMENT = PATH + "/message_home_fragment";
        String USER_MESSAGE_LIST_FRAGMENT = PATH + "/message_list_fragment";
        String USER_RELATIONSHIP_LIST_FRAGMENT = PATH + "/relationship_list_fragment";
    }

    interface WorksModuleUrls {
        String PATH = "/works";
        String WORKS_BLYTHE_FRAGMENT = PATH + "/works_blythe_fragment";
        String WORKS_TOPICS_HOME_FRAGMENT = PATH + "/works_topic_home_fragment";
        String WORKS_TOPICS_SEARCH_FRAGMENT = PATH + "/works_topic_search_fragment";
        String WORKS_TOPICS_DETAIL_FRAGMENT = PATH + "/works_topic_detail_fragment";
        String WORKS_CONSULT_FRAGMENT = PATH + "/works_consult_fragment";
        String WORKS_REPORTER_FRAGMENT = PATH + "/works_report_fragment";
        String WORKS_WORKS_PUBLISH_FRAGMENT = PATH + "/works_publish_fragment";
        String WORKS_WORKS_SEARCH_ACTIVITY = PATH + "/works_search_activity";
        String WORKS_WORKS_IMAGE_DETAIL_ACTIVITY = PATH + "/works_image_detail_activity";
        String WORKS_WORKS_VIDEO_DETAIL_ACTIVITY = PATH + "/works_video_detail_activity";
        String WORKS_WORKS_SHOP_PROVIDER_FRAGMENT = PATH + "/works_shop_provider_fragment";
        String WORKS_WORKS_COMMON_FRAGMENT = PATH + "/works_common_fragment";
    }

    /**
     * In this group, names and values do not always agree: SHOP_BRAND_DETAIL_FRAGMENT resolves to
     * "/shop/shop_brand_detail_activity" and SHOP_YFS_OUTPUT_LIST_FRAGMENT to
     * "/shop/shop_output_list_fragment".
     */
    interface ShopModuleUrls {
        String PATH = "/shop";
        /**
         * Looked up by ShopRouteHelper.getService(), which then checks that the result is an
         * IShopService.
         */
        String SHOP_SERVICE = PATH + "/shop_service";
        String SHOP_PRODUCTS_LIST_FRAGMENT = PATH + "/shop_products_list_fragment";
        String SHOP_YFS_OUTPUT_LIST_FRAGMENT = PATH + "/shop_output_list_fragment";
        String SHOP_YFS_OUTPUT_MY_LIST_FRAGMENT = PATH + "/shop_my_output_list_fragment";
        String SHOP_AWARD_LIST_V2_FRAGMENT = PATH + "/shop_award_list_v2_fragment";
        String SHOP_PRODUCTS_SEARCH_ACTIVITY = PATH + "/shop_products_search_activity";
        String SHOP_BRAND_DETAIL_FRAGMENT = PATH + "/shop_brand_detail_activity";
        String SHOP_ORDER_LIST_FRAGMENT = PATH + "/shop_order_list_fragment";
        /**
         * Used both to open the pay screen with an id and, through getShopOrderPayFragment(), to
         * build the same screen as a fragment without arguments.
         */
        String SHOP_ORDER_PAY_FRAGMENT = PATH + "/shop_order_pay_fragment";
        /**
         * There are two product detail routes: this activity is opened with go(), while
         * SHOP_PRODUCT_DETAIL_FRAGMENT is opened through startSingleFragmentActivity.
         */
        String SHOP_PRODUCT_DETAIL_ACTIVITY = PATH + "/shop_product_detail_activity";
        String SHOP_USER_OUTPUT_FRAGMENT = PATH + "/shop_user_output_fragment";
        String SHOP_MY_MOE_COIN_FRAGMENT = PATH + "/shop_my_moe_coin_fragment";
        String SHOP_OUTPUT_DETAIL_FRAGMENT = PATH + "/shop_output_detail_fragment";
        String SAY_SOME_DETAIL_FRAGMENT = PATH + "/say_some_detail_fragment";
        String SHOP_HOME_FRAGMENT = PATH + "/shop_home_fragment";
        String SHOP_TRANSACTION_COMMENT_FRAGMENT = PATH + "/shop_transaction_comment_fragment";
        String SHOP_PRODUCT_DETAIL_FRAGMENT = PATH + "/shop_product_detail_fragment";
        String SHOP_OUTPUT_SELECT_FRAGMENT = PATH + "/shop_output_select_fragment";
        String SHOP_CALENDAR_FRAGMENT = PATH + "/shop_calendar_fragment";
    }

    interface CommentModuleUrls {
        String PATH = "/comment";
        String COMMENT_COMMENT_FRAGMENT = PATH + "/comment_fragment";
        String COMMENT_COMMENT_SERVICE = PATH + "/comment_service";
    }

    interface LookModuleUrls {
        String PATH = "/look";
        String LOOK_HOME_FRAGMENT = PATH + "/look_home_fragment";
    }

    /**
     * The IM group, like the login, shop and comment groups, holds a service path next to its
     * screen paths.
     */
    interface ImModuleUrls {
        String PATH = "/im";
        String IM_SERVICE = PATH + "/im_service";
        String IM_C2C_CHAT_ACTIVITY = PATH + "/im_c2c_chat_activity";
    }
}
