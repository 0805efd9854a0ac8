package com.brirelio.basemodule.activity;

import android.view.View;

import app.core.BalancePresenter;

import com.hjq.bar.TitleBar;

/**
 * Base of the module screens: after initView, configCustomView lets a screen adjust the views
 * its base class set up. The left title-bar button goes back.
 */
public abstract class BaseActivity extends BalancePresenter {

    @Override
    public void initViews() {
        initView();
        configCustomView();
    }

    protected void configCustomView() {
    }

    public TitleBar getTitleBar() {
        return null;
    }

    public void onLeftClick(View view) {
        onBackPressed();
    }
}
