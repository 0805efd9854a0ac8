package com.brirelio.basemodule.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.TitleBarActionDefaults;

import com.brirelio.baselib.action.TitleBarAction;
import com.brirelio.basemodule.activity.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 * A module page with a title bar (the first TitleBar in its layout): its buttons come to
 * onLeftClick / onTitleClick / onRightClick, the left one goes back. With isStatusBarEnabled the
 * page styles the status bar over its title bar.
 */
public abstract class TitleBarFragment<A extends BaseActivity> extends BaseFragment<A> implements TitleBarAction {

    private TitleBar titleBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar bar = getTitleBar();
        if (bar != null) {
            bar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (bar != null) {
                ImmersionBar.setTitleBar(this, bar);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleBar = null;
    }

    public boolean isStatusBarEnabled() {
        return false;
    }

    public ImmersionBar getStatusBarConfig() {
        return getImmersionBar();
    }

    @Override
    public TitleBar getTitleBar() {
        if (titleBar == null && rootView instanceof ViewGroup) {
            titleBar = TitleBarActionDefaults.obtainTitleBar(null, (ViewGroup) rootView);
        }
        return titleBar;
    }

    /** Shows the title in this page's title bar, when it has one. */
    public void setTitle(CharSequence title) {
        TitleBar bar = getTitleBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }
}
