/*
 * Search screen with an edit text above two tabs, each an OutputListFragment built from the same
 * search key with types 1 and 2. initViews builds everything and opens the keyboard shortly after.
 * Pressing search on the keyboard writes the typed key into both fragments' argument bundles and
 * hides the keyboard. The remaining overrides hand keyboard, tab and title bar work to shared
 * helpers.
 */
package com.brirelio.shopmodule.ui.output;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.BaseFragment2;
import app.core.KeyboardUtils2;
import app.core.OutputListFragment;
import app.core.TabLayoutAction;
import app.core.TabLayoutHelper;
import com.brirelio.baselib.adapter.FragmentPagerAdapter;
import app.core.TitleBarActionHelper;
import app.core.TitleBarActivity;

import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.shopmodule.R;

public class ShopOutputSearchActivity extends TitleBarActivity implements TabLayoutAction {

    public FragmentPagerAdapter<BaseFragment2<?>> pagerAdapter;

    /**
     * Read only in initViews, where null becomes "" before the value fills the edit text and both
     * fragments.
     */
    public String searchKey;

    public BaseFragment2<?> outputFragment;
    public BaseFragment2<?> outputRewardFragment;

    public ViewPager viewPager;
    public XTabLayout tabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_search_output;
    }

    @Override
    public void initViews() {
        super.initViews();
        EditText editText = findViewById(R.id.et_search);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        setOnClickIds(R.id.tv_cancel);
        editText.setOnEditorActionListener((tv, actionId, event) ->
                onSearchAction(editText, tv, actionId, event));
        if (searchKey == null) {
            searchKey = "";
        }
        editText.setText(searchKey);

        pagerAdapter = new FragmentPagerAdapter<BaseFragment2<?>>(this);
        // Types 1 and 2 match the tab titles 出物 and 出物赏, which are added in the same order, so tab
        // index 0 holds type 1.
        outputFragment = OutputListFragment.newBySearch(searchKey, 1);
        outputRewardFragment = OutputListFragment.newBySearch(searchKey, 2);
        pagerAdapter.addFragment(outputFragment, "出物");
        pagerAdapter.addFragment(outputRewardFragment, "出物赏");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // refreshTabs runs after setupWithViewPager, once the tabs exist.
        refreshTabs(tabLayout);

        // Focus and keyboard are posted 200 ms later instead of being requested directly inside
        // initViews.
        postDelayed(() -> focusAndShowKeyboard(editText), 200);
    }

    private boolean onSearchAction(EditText editText, TextView tv, int actionId, KeyEvent event) {
        // Both the search action and IME_ACTION_UNSPECIFIED are handled here. Any other action
        // returns false, so the editor's default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (outputFragment != null) {
                Bundle bundle = outputFragment.getArguments();
                if (bundle != null) {
                    String key = editText.getText().toString();
                    // An empty key returns true at once: the action is consumed, no fragment after
                    // this point is updated and the keyboard stays open.
                    if (TextUtils.isEmpty(key)) {
                        return true;
                    }
                    // The new key is stored under "key_search_key" in the same bundle that
                    // getArguments returned, and that bundle is then passed to setArgumentsSafely.
                    bundle.putString("key_search_key", key);
                    outputFragment.setArgumentsSafely(bundle);
                }
            }
            if (outputRewardFragment != null) {
                Bundle bundle = outputRewardFragment.getArguments();
                if (bundle != null) {
                    String key = editText.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        return true;
                    }
                    bundle.putString("key_search_key", key);
                    outputRewardFragment.setArgumentsSafely(bundle);
                }
            }
            hideKeyboard(editText);
            return true;
        }
        return false;
    }

    /**
     * Nothing is loaded here; all setup happens in initViews.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // tv_cancel, registered through setOnClickIds in initViews, leaves the screen the same way
        // Back does.
        if (v.getId() == R.id.tv_cancel) {
            onBackPressed();
        }
    }

    private void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        showKeyboard(editText);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils2.hideKeyboard(this, view);
    }

    @Override
    public void onRightClick(View v) {
        TitleBarActionHelper.onRightClick(this, v);
    }

    @Override
    public void onTitleClick(View v) {
        TitleBarActionHelper.onTitleClick(this, v);
    }

    @Override
    public void showKeyboard(View editText) {
        KeyboardUtils2.showKeyboard(this, editText);
    }

    @Override
    public void toggleSoftInput(View editText) {
        KeyboardUtils2.toggleSoftInput(this, editText);
    }

    @Override
    public void refreshTabs(XTabLayout tabLayout) {
        TabLayoutHelper.refreshTabs(this, tabLayout);
    }
}
