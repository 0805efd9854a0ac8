/*
 * Shows search results for one key in four tabbed pages, each a fragment obtained from
 * ServiceLocator for the key read from the key_search_key extra. initViews finds the pager, tab
 * bar and input box, and initData, which uses them, must run after it. Submitting new non-empty
 * text writes the key into each page's existing arguments and hides the keyboard 100 ms later. A
 * drawable touch on the input box and the cancel text both close the screen.
 */
package com.brirelio.basemodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.BaseFragment2;
import app.core.ServiceLocator;
import app.core.ParamsBuilder;
import app.core.TabLayoutProvider;
import app.core.TabPagerAdapter;
import app.core.TitleBarActivity;

import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.baselib.widget.text.ClearEditText;
import com.brirelio.basemodule.R;

public class BaseSearchResultActivity extends TitleBarActivity implements TabLayoutProvider {

    public ViewPager viewPager;
    public XTabLayout tabLayout;
    public ClearEditText searchEditText;

    public TabPagerAdapter<BaseFragment2<?>> pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_layout_search_result;
    }

    /**
     * Left empty, so the title bar's left button does nothing on this screen.
     */
    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void initData() {
        String searchKey = getString("key_search_key");
        int keyType = getInt("key_type", -1);

        searchEditText.setText(searchKey);
        // A null or empty key skips setSelection, leaving the cursor at the start.
        if (!TextUtils.isEmpty(searchKey)) {
            searchEditText.setSelection(searchKey.length());
        }
        searchEditText.setDrawableVisible(false);
        searchEditText.setDrawableVisible(true);

        pagerAdapter = new TabPagerAdapter<>(this);
        pagerAdapter.addFragment(ServiceLocator.rewardService().search(searchKey), "赏组");
        pagerAdapter.addFragment(ServiceLocator.userService().search(ParamsBuilder.create()
                .putString("key_search_key", searchKey).getBundle()), "用户");
        // The same searchItems call builds two pages, told apart only by its first argument, 1 or
        // 2.
        pagerAdapter.addFragment(ServiceLocator.rewardService().searchItems(1, searchKey), "出物");
        pagerAdapter.addFragment(ServiceLocator.rewardService().searchItems(2, searchKey), "出物赏");

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        refreshTabs(tabLayout);
        selectFirstTab(keyType);
    }

    @Override
    public void initViews() {
        super.initViews();
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        searchEditText = findViewById(R.id.et_search);
        searchEditText.setOnDrawableTouchIntercept(this::onBackDrawableTouch);
        searchEditText.setOnEditorActionListener(this::onSearchAction);
        setClickListener(R.id.tv_cancel);
    }

    private boolean onBackDrawableTouch() {
        //屏蔽default
        onBackPressed();
        // Returning true consumes the touch after closing the screen.
        return true;
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String searchKey = searchEditText.getText().toString();
            if (TextUtils.isEmpty(searchKey)) {
                showToast("搜索内容不能为空哦~");
            } else {
                updateSearchKey(searchKey);
            }
            return true;
        }
        return false;
    }

    public void updateSearchKey(String searchKey) {
        // Before initData creates the adapter there are no pages, so a submitted key is dropped.
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            BaseFragment2<?> fragment = pagerAdapter.getItem(i);
            Bundle bundle = fragment.getArguments();
            // A page whose fragment has no arguments bundle is skipped and keeps its old key. The
            // others get their bundle changed in place and handed back through setArgumentsSafely.
            if (bundle != null) {
                bundle.putString("key_search_key", searchKey);
                fragment.setArgumentsSafely(bundle);
            }
        }
        postDelayed(this::hideKeyboardDelayed, 100);
    }

    private void hideKeyboardDelayed() {
        hideKeyboard(searchEditText);
    }

    public final void selectFirstTab(int keyType) {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            onBackPressed();
        }
    }
}
