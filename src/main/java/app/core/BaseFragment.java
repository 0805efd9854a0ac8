package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidkun.xtablayout.XTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 * A page with an optional title bar (the first TitleBar in its layout): the bar's buttons come
 * to onLeftClick / onTitleClick / onRightClick, the left one goes back. The layout comes from
 * getLayoutId or getLayoutResId, views are set up in initViews or initView, data is loaded in
 * loadData or initData.
 */
public abstract class BaseFragment<A extends BalancePresenter> extends BaseFragment2<A> implements TitleBarAction {

    private TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
        initView();
    }

    public void initView() {
    }

    @Override
    public void loadData() {
        initData();
    }

    public void initData() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar bar = getTitleBar();
        if (bar != null) {
            bar.p(this);
            if (isStatusBarEnabled()) {
                ImmersionBar.setTitleBar(this, bar);
            }
        }
        applyTheme();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleBar = null;
    }

    /** Whether this page styles the status bar over its title bar. */
    public boolean isStatusBarEnabled() {
        return false;
    }

    public ImmersionBar getStatusBarConfig() {
        return getImmersionBar();
    }

    @Override
    public TitleBar getTitleBar() {
        if (titleBar == null && rootView instanceof ViewGroup) {
            titleBar = obtainTitleBar((ViewGroup) rootView);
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

    public void setTitle(int id) {
        setTitle(getString(id));
    }

    @Override
    public TitleBar obtainTitleBar(ViewGroup group) {
        return TitleBarActionDefaults.obtainTitleBar(this, group);
    }

    @Override
    public void onLeftClick(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onTitleClick(View view) {
        TitleBarActionDefaults.onTitleClick(this, view);
    }

    @Override
    public void onRightClick(View view) {
        TitleBarActionDefaults.onRightClick(this, view);
    }

    /** Applies the current theme to the views of this page. */
    public void applyTheme() {
        if (rootView != null) {
            io.github.telbevel.theme.MultiTheme.applyTheme(rootView);
        }
    }

    @Override
    public void onThemeChanged(int colorType) {
        super.onThemeChanged(colorType);
        onThemeChanged();
        applyTheme();
    }

    public void onThemeChanged() {
    }

    /** Loads the data again. */
    public void reload() {
        loadData();
    }

    /**
     * A page with a reload() of its own reads its arguments and sets its views up there, so its
     * first show runs it; the others (the list base's reload is its refresh) load as before.
     */
    @Override
    public void firstLoad() {
        Class<?> owner;
        try {
            owner = getClass().getMethod("reload").getDeclaringClass();
        } catch (NoSuchMethodException publicHere) {
            throw new IllegalStateException(publicHere);
        }
        if (owner == BaseFragment.class || owner == BaseRefreshListFragment2.class) {
            loadData();
        } else {
            reload();
        }
    }

    public A getAttachActivity() {
        return getBaseActivity();
    }

    public A getPresenter() {
        return getBaseActivity();
    }

    public Context getAttachContext() {
        return getContext();
    }

    public Context getHostContext() {
        return getContext();
    }

    public Bundle getBundle() {
        return getArguments();
    }

    public void toast(String message) {
        showToast(message);
    }

    public boolean isPageFinishing() {
        return isActivityInvalid();
    }

    public boolean isViewDetached() {
        return rootView == null;
    }

    public boolean isLoaded() {
        return hasLoaded();
    }

    public void bindTabLayout(XTabLayout tabLayout) {
        refreshTabs(tabLayout);
    }

    public void addClickListener(int... ids) {
        bindClickIds(ids);
    }

    public void setClickListeners(int... ids) {
        bindClickIds(ids);
    }

    public void setOnClickListeners(int... ids) {
        bindClickIds(ids);
    }
}
