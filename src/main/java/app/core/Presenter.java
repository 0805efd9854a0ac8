package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.androidkun.xtablayout.XTabLayout;
import com.hjq.bar.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the main screens: receives app events (onMsgEvent), applies the theme to its views
 * (on create and on every theme change), has title-bar hooks and a release state for screens
 * that tear themselves down before they finish.
 */
public abstract class Presenter extends BalancePresenter implements TitleBarAction, TabLayoutAction {

    private boolean released;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        applyTheme();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(EventTracker event) {
    }

    /** A tick of the screen's clock: ms since the last one. */
    public void onTick(long time) {
    }

    /** Applies the current theme to the views of this screen. */
    public void applyTheme() {
        io.github.telbevel.theme.MultiTheme.applyTheme(getWindow().getDecorView());
    }

    @Override
    public void onThemeChanged(int themeId) {
        super.onThemeChanged(themeId);
        applyTheme();
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    public TitleBar obtainTitleBar(ViewGroup group) {
        return TitleBarActionDefaults.obtainTitleBar(this, group);
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
        TitleBarActionDefaults.onTitleClick(this, view);
    }

    @Override
    public void onRightClick(View view) {
        TitleBarActionDefaults.onRightClick(this, view);
    }

    @Override
    public void refreshTabs(XTabLayout tabLayout) {
        TabLayoutHelper.refreshTabs(this, tabLayout);
    }

    public Bundle getArgs() {
        return getExtras();
    }

    public Context getContext() {
        return this;
    }

    public void showMessage(int id) {
        showToast(id);
    }

    public void setClickListener(int... ids) {
        bindClickIds(ids);
    }

    public void setClickListeners(int... ids) {
        bindClickIds(ids);
    }

    public void setOnClickIds(int... ids) {
        bindClickIds(ids);
    }

    /** True once the screen is released, finishing or destroyed. */
    public boolean isReleased() {
        return released || isFinishedCompat();
    }

    public boolean isBusy() {
        return isReleased();
    }

    /** Releases the screen: it finishes and reports isReleased from now on. */
    public void release() {
        released = true;
        removeAllCallbacks();
        finish();
    }
}
