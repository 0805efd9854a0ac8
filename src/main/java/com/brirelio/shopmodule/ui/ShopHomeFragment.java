/*
 * Builds the shop home screen: a toolbar with a search entry, a tab strip, and a pager holding one
 * ShopCalendarFragment per product category. Tabs are built when base data arrives from
 * BaseDataManager, and mCategories keeps the same order as the pager pages, so a category id maps
 * to a page index. A DataChangeEvent of type type_push_product_category switches the pager to that
 * category after a 500 ms delay. clickToRefresh forwards to whichever page is showing.
 */
package com.brirelio.shopmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.baselib.adapter.FragmentPagerAdapter;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.BaseSearchActivity;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.event.DataChangeEvent;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.BaseFragment;
import com.brirelio.basemodule.fragment.listener.RefreshFragmentListener;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.shopmodule.R;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeFragment extends BaseFragment<BaseActivity> implements RefreshFragmentListener {
    public static final String TAG = "shopHomeFragment";

    protected LinearLayout mToolbar;
    protected XTabLayout mTabLayout;
    protected ViewPager mViewPager;
    /**
     * Stays null until base data with at least one category arrives; clickToRefresh and
     * pushProductCategory both check for that.
     */
    protected FragmentPagerAdapter<BaseFragment<?>> mPagerAdapter;

    public static ShopHomeFragment newInstance() {
        return new ShopHomeFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the toolbar by the status bar height so it sits below the status bar in the
        // immersive layout.
        ImmersionBar.setTitleBar(this, mToolbar);
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_home;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.ll_tool_bar);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.vp_home_pager);
        setOnClickListener(R.id.tv_search);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search) {
            BaseSearchActivity.startActivity(getAttachActivity(), 1);
        }
    }

    /**
     * Categories shown as tabs, index-aligned with the pager pages; null categories and those not
     * shown in products are left out of both.
     */
    protected List<CategoryBean> mCategories = new ArrayList<>();

    @Override
    protected void initData() {
        BaseDataManager.INSTANCE.getBaseData(this, data -> {
            // A missing or empty category list leaves any existing adapter and tabs as they were.
            if (data != null && data.getCategories() != null && data.getCategories().size() != 0) {
                List<CategoryBean> categories = data.getCategories();
                mCategories.clear();
                // A new adapter replaces the old one on each delivery, and mCategories is cleared
                // above, so a repeated callback rebuilds every tab instead of appending.
                mPagerAdapter = new FragmentPagerAdapter<>(this);
                for (CategoryBean categoryBean : categories) {
                    if (categoryBean == null || !categoryBean.isShowInProducts()) {
                        continue;
                    }
                    mCategories.add(categoryBean);
                    BaseFragment<?> fragment = ShopCalendarFragment.newInstance(categoryBean.getId());
                    mPagerAdapter.addFragment(fragment, categoryBean.getName());
                }
                mViewPager.setAdapter(mPagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);
                fixBold(mTabLayout);
            }
        });
    }

    @Override
    public void clickToRefresh() {
        if (mPagerAdapter != null) {
            // Only the visible page is refreshed, and only if it implements the same listener.
            BaseFragment<?> fragment = mPagerAdapter.getShowFragment();
            if (fragment instanceof RefreshFragmentListener) {
                ((RefreshFragmentListener) fragment).clickToRefresh();
            }
        }
    }

    @Override
    public void onMsgEvent(MsgEvent msgEvent) {
        super.onMsgEvent(msgEvent);
        if (msgEvent instanceof DataChangeEvent) {
            DataChangeEvent dataChangeEvent = (DataChangeEvent) msgEvent;
            postDelayed(() -> pushProductCategory(dataChangeEvent), 500L);
        }
    }

    private void pushProductCategory(DataChangeEvent dataChangeEvent) {
        // Ignores other event types and any event that arrives before the tabs exist.
        if (!TextUtils.equals(dataChangeEvent.getType(), "type_push_product_category") ||
                mViewPager == null || mPagerAdapter == null || mPagerAdapter.getCount() == 0) {
            return;
        }
        // Defaults to the first tab: an id not found in mCategories leaves index at 0. For
        // example, an unknown id selects page 0.
        int index = 0;
        for (int i = 0; i < mCategories.size(); i++) {
            CategoryBean categoryBean = mCategories.get(i);
            if (categoryBean == null) {
                continue;
            }
            if (TextUtils.equals(dataChangeEvent.getId(), categoryBean.getId())) {
                index = i;
                break;
            }
        }
        // Guards against mCategories and the adapter disagreeing in size before a page is
        // selected.
        if (index < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(index);
        }
    }
}
