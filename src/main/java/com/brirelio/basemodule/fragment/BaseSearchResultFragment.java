/*
 * Shows search results for one keyword as four tabbed pages, pairing a ViewPager with an
 * XTabLayout. initData reads the keyword and a type from the arguments and builds the pages
 * through the shop and user routers, each receiving the keyword. It then binds the tabs to the
 * pager and always opens the page at index 0. goSearch can later write a new keyword into each
 * page's arguments.
 */
package com.brirelio.basemodule.fragment;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.baselib.adapter.FragmentPagerAdapter;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.RouterHelper;

public class BaseSearchResultFragment extends BaseFragment<BaseActivity> {
    public static final String TAG = "BaseSearchResultFragment";

    protected ViewPager mViewPager;
    protected XTabLayout mTabLayout;

    protected FragmentPagerAdapter<BaseFragment<?>> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_search_result;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);
    }

    @Override
    protected void initData() {
        String keyword = getString("key_search_key");
        int type = getInt("key_type", -1);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(RouterHelper.getShopRouter().getShopAwardListFragment(keyword), "赏组");
        // The user page receives the keyword inside a Bundle under the same key, while the shop
        // pages take it as a plain parameter.
        mPagerAdapter.addFragment(RouterHelper.getUserRouter().getUserSearchFragment(
                BundleBuilder.create().putString("key_search_key", keyword).get()), "用户");
        // The same factory builds two pages, told apart only by the first argument, 1 or 2.
        mPagerAdapter.addFragment(RouterHelper.getShopRouter().getShopOutputListFragment(1, keyword), "出物");
        mPagerAdapter.addFragment(RouterHelper.getShopRouter().getShopOutputListFragment(2, keyword), "出物赏");
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        fixBold(mTabLayout);
        selectIndex(type);
    }

    private void selectIndex(int type) {
        // Always opens the first tab regardless of the requested type
        int index = 0;
        mViewPager.setCurrentItem(index);
    }

    /**
     * Returns with no effect until initData has built the adapter. For each page whose bundle is
     * non-null, it overwrites "key_search_key" and reapplies the bundle through
     * setArgumentsSafely. Pages without a bundle are skipped.
     */
    public void goSearch(String keyword) {
        if (mPagerAdapter == null) {
            return;
        }
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            BaseFragment<?> item = mPagerAdapter.getItem(i);
            Bundle bundle = item.getBundle();
            if (bundle != null) {
                bundle.putString("key_search_key", keyword);
                item.setArgumentsSafely(bundle);
            }
        }
    }
}
