/*
 * Shows one fragment under a title bar and can be opened through the router path on the class.
 * initView finds the title bar, applies ImmersionBar's title bar handling to it, and registers the
 * activity as its listener before calling super.initView. initData then sets the title from the
 * "key_title" intent extra. Title bar clicks and keyboard actions are handed to shared helper
 * classes, and the left button acts as back.
 */
package com.brirelio.basemodule.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.core.ClickHelper;
import app.core.KeyboardUtils2;
import app.core.TitleBarAction;
import app.core.TitleBarActionHelper;
import app.core.TitleBarListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.R;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 * 带标题的单个Fragment
 */
@Route(path = "/base/single_fragment_with_title_activity")
public class SingleFragmentWithTitleActivity extends SingleFragmentActivity implements TitleBarAction {

    /**
     * Null until initView assigns it from the layout.
     */
    public TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_single_fragment_with_title;
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing or empty extra leaves the title that the layout already shows.
        String title = getIntent().getStringExtra("key_title");
        if (!TextUtils.isEmpty(title)) {
            // There is no null check here, so this relies on initView having already set titleBar.
            titleBar.setTitle(title);
        }
    }

    @Override
    public void initView() {
        // The title bar is set up before super.initView, so the listener is in place before the
        // parent's setup runs.
        titleBar = findViewById(R.id.title_bar);
        ImmersionBar.setTitleBar(this, titleBar);

        bindTitleBarListener(this);

        super.initView();
    }

    public void bindTitleBarListener(TitleBarListener listener) {
        // If the layout has no bar with this id, the listener is not registered and the call does
        // nothing.
        if (titleBar != null) {
            titleBar.p(listener);
        }
    }

    @Override
    public void onLeftClick(View v) {
        // The left title button behaves the same as the system back action.
        onBackPressed();
    }

    @Override
    public void hideKeyboard(View v) {
        KeyboardUtils2.hideKeyboard(this, v);
    }

    @Override
    public void onClick(View v) {
        ClickHelper.onClick(this, v);
    }

    @Override
    public void onRightClick(View v) {
        TitleBarActionHelper.onRightClick(this, v);
    }

    @Override
    public TitleBar obtainTitleBar(ViewGroup titleBarRoot) {
        return TitleBarActionHelper.obtainTitleBar(this, titleBarRoot);
    }

    @Override
    public void onTitleClick(View v) {
        TitleBarActionHelper.onTitleClick(this, v);
    }

    @Override
    public void showKeyboard(View v) {
        KeyboardUtils2.showKeyboard(this, v);
    }

    @Override
    public void toggleSoftInput(View v) {
        KeyboardUtils2.toggleSoftInput(this, v);
    }

}
