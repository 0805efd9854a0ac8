/*
 * Route helpers for the user module's pages. Most of them hand a fixed route path, sometimes with
 * a Bundle, to the inherited startSingleFragmentActivity. Creator details are sent on to the shop
 * router, and the search list is returned as a fragment rather than opened as a page.
 */
package com.brirelio.basemodule.router;

import android.content.Context;
import android.os.Bundle;

import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.fragment.BaseFragment;
import com.brirelio.basemodule.other.BundleBuilder;

/**
 * Description: 用户模块  页面路由管理类
 */
public class UserRouteHelper extends BaseRouterHelper {
    /**
     * 跳转至Vip详情
     */
    public void goUserVipDetailFragment(Context context) {
        startSingleFragmentActivity(context, "/user/user_vip_detail_fragment");
    }

    /**
     * 跳转至创作者详情
     */
    @SingleClick
    public void goUserInfoFragment(Context context, String profileId) {
        // Nothing here uses a user route: it delegates to the shop router's output page, passing
        // the profile id through unchanged.
        RouterHelper.getShopRouter().goShopUserOutputFragment(context, profileId);
    }

    /**
     * 跳转至用户信息编辑界面
     */
    public void goEditUserInfoFragment(Context context) {
        startSingleFragmentActivity(context, "/user/user_edit_fragment");
    }

    /**
     * 跳转至我的M币界面
     */
    public void goMineBalanceMFragment(Context context) {
        startSingleFragmentActivity(context, "/user/user_mine_balance_m_fragment");
    }

    /**
     * 跳转至设置界面
     */
    public void goUserSettingFragment(Context context) {
        startSingleFragmentActivity(context, "/user/setting_fragment");
    }

    /**
     * 跳转至消息列表界面
     */
    public void goUserMessageListFragment(Context context) {
        startSingleFragmentActivity(context, "/user/message_list_fragment");
    }

    /**
     * 跳转至关注列表界面
     */
    public void goUserFollowListFragment(Context context, String type, String profileId) {
        // The page reads these two key names, so renaming a key here alone stops the value from
        // arriving; either argument may be null and is passed as given.
        Bundle bundle = BundleBuilder.create()
                .putString("key_type", type)
                .putString("key_profile_id", profileId)
                .get();
        startSingleFragmentActivity(context, "/user/relationship_list_fragment", bundle);
    }

    /**
     * 获取用户搜索的fragment
     */
    public BaseFragment<BaseActivity> getUserSearchFragment(Bundle bundle) {
        // Returns the fragment instead of opening a page, so the caller must attach it to its own
        // container.
        return getFragment("/user/user_search_list_fragment", bundle);
    }
}
