/*
 * Hosts one list for the signed-in user's profile, picked by the "key_type" bundle value. The
 * value sets both the title and the child fragment. TAB_OUTPUT_AWARD builds OutputListFragment
 * with 2, TAB_SAY_SOME builds SaySomeListFragment, and anything else builds OutputListFragment
 * with 1. The child is added under TAG only when none is present yet.
 */
package com.brirelio.shopmodule.ui.output;

import androidx.fragment.app.Fragment;

import app.core.OutputListFragment;
import app.core.SaySomeListFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.shopmodule.R;

/**
 * 我的出物
 */
@Route(path = "/shop/shop_my_output_list_fragment")
public class ShopMyOutputListFragment extends TitleBarFragment<BaseActivity> {

    protected int currentTab = ShopMyOutputListFragment.TAB_OUTPUT;

    /**
     * The bundle passed here is empty, so this route always opens the TAB_OUTPUT list.
     */
    public static void startActivity(Fragment fragment) {
        SingleFragmentActivity.startFromFragment(fragment, ShopMyOutputListFragment.class, BundleBuilder.create().get());
    }

    /**
     * Values read from "key_type" in initData to choose the title and the child list.
     */
    static final int TAB_OUTPUT = 1, TAB_OUTPUT_AWARD = 2, TAB_SAY_SOME = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_my_resell;
    }

    static final String TAG = ShopMyOutputListFragment.class.getSimpleName();

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // A missing key gives TAB_OUTPUT. An unknown value keeps the default title and falls
        // through to the else branch below.
        currentTab = getInt("key_type", TAB_OUTPUT);

        String title = "我的出物";
        switch (currentTab) {
            case TAB_OUTPUT:
                title = "我的出物";
                break;
            case TAB_OUTPUT_AWARD:
                title = "我的出物赏";
                break;
            case TAB_SAY_SOME:
                title = "我的说说";
                break;
        }
        setTitle(title);

        // A child is built on every call, but it is attached only when no fragment with TAG exists
        // yet, so an existing child is kept as it is.
        Fragment fragment;

        if (currentTab == TAB_OUTPUT_AWARD) {
            fragment = OutputListFragment.newByProfile(LoginManager.getInstance().getProfileId(), 2);
        } else if (currentTab == TAB_SAY_SOME) {
            fragment = SaySomeListFragment.newInstanceForProfile(LoginManager.getInstance().getProfileId());
        } else {
            fragment = OutputListFragment.newByProfile(LoginManager.getInstance().getProfileId(), 1);
        }

        // The synchronous commit puts the list into list_container before initData returns.
        if (getChildFragmentManager().findFragmentByTag(TAG) == null) {

            getChildFragmentManager().beginTransaction().add(R.id.list_container, fragment, TAG)
                    .commitNowAllowingStateLoss();
        }
    }
}
