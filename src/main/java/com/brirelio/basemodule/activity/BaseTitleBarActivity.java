/*
 * Drives a title bar with id title_bar. initView looks it up, registers the activity as its
 * listener and, unless the bar uses the transparent style, ties its background and title colors to
 * theme attributes. A theme change recolors the title text and back icon, configCustomView sets
 * the divider line color, and a left click goes back. Each step does nothing when the layout has
 * no such bar.
 */
package com.brirelio.basemodule.activity;

import android.view.View;

import com.brirelio.baselib.action.TitleBarAction;
import com.brirelio.basemodule.R;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.TransparentBarStyle;

import io.github.telbevel.theme.MultiTheme;
import io.github.telbevel.theme.ThemeUtils;

/**
 * 头部栏Activity
 * 已适配主题
 */
public abstract class BaseTitleBarActivity extends BaseActivity implements TitleBarAction {
    protected TitleBar mTitleBar;

    @Override
    public void initView() {
        // 设置标题栏沉浸
        ImmersionBar.setTitleBar(this, mTitleBar = findViewById(R.id.title_bar));
        setOnTitleBarListener(this);
    }

    @Override
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        if (mTitleBar != null) {
            // 设置点击事件
            mTitleBar.setOnTitleBarListener(listener);
            if (!(mTitleBar.getCurrentStyle() instanceof TransparentBarStyle)) {
                MultiTheme.applySingleElementTheme(mTitleBar, android.R.attr.background, R.attr.theme_background_color);
                resetTitleColor();
            }
        }
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onThemeChanged(int theme) {
        super.onThemeChanged(theme);
        if (this.mTitleBar != null && !(this.mTitleBar.getCurrentStyle() instanceof TransparentBarStyle)) {
            resetTitleColor();
        }
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        if (this.mTitleBar != null) {
            this.mTitleBar.setLineColor(ThemeUtils.getColor(this, R.attr.theme_line_secondary_color));
        }
    }

    private void resetTitleColor() {
        if (this.mTitleBar == null) {
            return;
        }
        this.mTitleBar.setTitleColor(ThemeUtils.getColor(this, R.attr.theme_text_title_color));
        this.mTitleBar.setLeftTint(ThemeUtils.getColor(this, R.attr.theme_text_title_color));
    }
}
