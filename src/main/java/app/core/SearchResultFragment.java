/*
 * Search results screen showing four tabbed result pages for one search key, each page created by
 * a service from the locator. loadData reads the key and a tab type through getString and getInt,
 * builds the pager adapter, binds it to the ViewPager and tab layout, then selects a tab.
 * initViews must have run first so that viewPager and tabLayout are set.
 */
package app.core;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.basemodule.R;

/**
 * 搜索结果页
 *
 */
public class SearchResultFragment extends
        BaseFragment2<BalancePresenter> {

    public static final String TAG = SearchResultFragment.class.getSimpleName();
    public XTabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter<BaseFragment2<?>> pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_search_result;
    }

    @Override
    public void loadData() {
        String searchKey = getString("key_search_key");
        // -1 is the default when no type is stored.
        int type = getInt("key_type", -1);
        pagerAdapter = new TabPagerAdapter<>(this);
        pagerAdapter.addFragment(ServiceLocator.rewardService().createSearchFragment(searchKey), "赏组");
        pagerAdapter.addFragment(ServiceLocator.userService().createSearchFragment(BundleBuilder.create().putString("key_search_key", searchKey).getBundle()), "用户");
        pagerAdapter.addFragment(ServiceLocator.rewardService().createItemSearchFragment(1, searchKey), "出物");
        pagerAdapter.addFragment(ServiceLocator.rewardService().createItemSearchFragment(2, searchKey), "出物赏");

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are refreshed only after setupWithViewPager has created them from the adapter's
        // titles.
        refreshTabs(tabLayout);

        selectTab(type);
    }

    public void setSearchKey(String searchKey) {
        // Does nothing before loadData has built the adapter.
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            BaseFragment2<?> item = pagerAdapter.getItem(i);
            Bundle bundle = item.getArguments();
            // Only pages that already have an arguments bundle get the new key; the bundle is
            // changed in place and set back through setArgumentsSafely.
            if (bundle != null) {
                bundle.putString("key_search_key", searchKey);
                item.setArgumentsSafely(bundle);
            }
        }
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (XTabLayout) findViewById(R.id.tab_layout);
    }

    public final void selectTab(int type) {
        // Always opens the first tab, whatever the type.
        viewPager.setCurrentItem(0);
    }
}
