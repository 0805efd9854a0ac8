/*
 * Shows a full-screen web fragment in a layout with a single container. initData asks
 * BaseDataManager for base data. The callback picks the page URL from that data, or a fixed
 * address when the data or its URL is missing, and adds a fragment for it under TAG. While the
 * attached fragment reports swipe enabled, back presses are ignored. Keyboard and click handling
 * go to static helpers.
 */
package com.brirelio.basemodule.fragment.web;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.BaseFragment2;
import app.core.BalancePresenter;
import com.brirelio.basemodule.activity.BaseActivity;
import app.core.ClickHelper;
import app.core.FullscreenH5WebFragment;
import app.core.KeyboardUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.manager.BaseDataManager;

@Route(path = "/base/fullscreen_h5_web_activity")
public class FullScreenH5WebActivity extends BaseActivity {
    public static final String TAG = FullScreenH5WebActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_single_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        loadBaseData();
    }

    public final void loadBaseData() {
        BaseDataManager.INSTANCE.getBaseData(this, this::showYfsFragment);
    }

    /**
     * A null bean and an empty URL both lead to the fixed fallback address, so a fragment is
     * always built.
     */
    private void showYfsFragment(BaseDataBean baseData){
        Fragment fragment;
        if (baseData == null || TextUtils.isEmpty(baseData.getYfsUrl())) {
            fragment = FullscreenH5WebFragment.newInstance(FullScreenH5WebActivity.this, "https://h5.example");
        }else {
            fragment = FullscreenH5WebFragment.newInstance(FullScreenH5WebActivity.this, baseData.getYfsUrl());
        }

        // When a fragment with TAG is already attached, for example after recreation or a repeated
        // callback, that fragment is kept and the newly built one is dropped.
        // commitAllowingStateLoss avoids the exception a plain commit throws once state is saved,
        // but the add may then be lost on restore.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        // While swipe is enabled the back press is consumed and does nothing. In every other case,
        // including no fragment or another fragment type, the default handling runs.
        if (fragment instanceof BaseFragment2 && ((BaseFragment2) fragment).isSwipeEnabled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils2.hideKeyboard(this, view);
    }

    @Override
    public void onClick(View view) {
        ClickHelper.onClick(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils2.showKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils2.toggleSoftInput(this, view);
    }
}
