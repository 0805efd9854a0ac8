package com.brirelio.basemodule.fragment;

import android.os.Bundle;

import app.core.BaseFragment2;
import app.core.ScreenUtils;

import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.event.MsgEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the module pages (see BaseFragment2, which inflates getLayoutId, keeps the host and
 * receives app events): views are set up in initView and adjusted in configCustomView, data is
 * loaded in initData on the first resume; onFragmentResume tells every resume whether it was the
 * first.
 */
public abstract class BaseFragment<A extends BaseActivity> extends BaseFragment2<A> {

    /** The screen width, read when the class is loaded. */
    public static final int SCREEN_WIDTH = ScreenUtils.getScreenWidth();

    @Override
    protected abstract int getLayoutId();

    @Override
    public void initViews() {
        initView();
        configCustomView();
    }

    protected void initView() {
    }

    protected void configCustomView() {
    }

    @Override
    public void loadData() {
        initData();
    }

    protected void initData() {
    }

    @Override
    public void onVisibilityChanged(boolean firstResume) {
        super.onVisibilityChanged(firstResume);
        onFragmentResume(firstResume);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        onFragmentResume(false);
    }

    /** Every resume of the page; first is true for the one that loaded the data. */
    protected void onFragmentResume(boolean first) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
    }

    /** The page's tab was tapped again while shown: refresh it. */
    public void clickToRefresh() {
    }

    /** Whether the page should handle a back press itself (true: handled). */
    public boolean onBackPressed() {
        return false;
    }

    public A getAttachActivity() {
        return getBaseActivity();
    }

    public Bundle getBundle() {
        return getArguments();
    }

    public boolean activityIsDied() {
        return isActivityInvalid();
    }

    /** True once the page's data was loaded (a later resume is a return to the page). */
    public boolean isLoading() {
        return hasLoaded();
    }

    /** Loads the data again if it was loaded before. */
    public void retryData() {
        refreshIfLoaded();
    }

    public void setOnClickListener(int... ids) {
        bindClickIds(ids);
    }

    /**
     * Re-selects the tabs once (see TabLayoutHelper), so the layout applies its bold selected
     * style to tabs made by setupWithViewPager.
     */
    public void fixBold(XTabLayout tabLayout) {
        refreshTabs(tabLayout);
    }
}
