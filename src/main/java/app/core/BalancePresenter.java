package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;

/**
 * The root of the app's activities: onCreate sets the layout of getLayoutId(), styles the status
 * bar, then runs initViews (by default initView) and initData. It follows theme changes, posts
 * work on the main thread, binds clicks and reads the intent extras.
 */
public abstract class BalancePresenter extends AppCompatActivity
        implements ClickListenerBinder, KeyboardAction, HandlerAction, BundleReader, PrioritizedThemeable {

    private ImmersionBar statusBarConfig;

    public abstract int getLayoutId();

    public void initViews() {
        initView();
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.github.telbevel.theme.MultiTheme.register(this);
        initLayout();
        initViews();
        initData();
    }

    public void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        io.github.telbevel.theme.MultiTheme.unregister(this);
        removeAllCallbacks();
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    /** Dark status-bar text, except in the dark theme. */
    public boolean isStatusBarDarkFont() {
        return !ThemeHelper.isNightMode();
    }

    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
    }

    public ImmersionBar getStatusBarConfig() {
        if (statusBarConfig == null) {
            statusBarConfig = createStatusBarConfig();
        }
        return statusBarConfig;
    }

    public Context getContext() {
        return this;
    }

    /** The view of the layout (the first child of the content frame), else the content frame. */
    public View getRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        return content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    public boolean isFinishedCompat() {
        return isFinishing() || isDestroyed();
    }

    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public int getIdByName(String name) {
        return BundleHelper.getIdByName(this, name);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return BundleHelper.getBoolean(this, key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return BundleHelper.getInt(this, key, defValue);
    }

    @Override
    public String getString(String key) {
        return BundleHelper.getString(this, key);
    }

    @Override
    public <S extends Serializable> S getSerializable(String key) {
        return BundleHelper.getSerializable(this, key);
    }

    public void showToast(CharSequence message) {
        ToastUtils.show(message);
    }

    public void showToast(int id) {
        ToastUtils.show(id);
    }

    @Override
    public void onThemeChanged(int themeId) {
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public int compareTo(PrioritizedThemeable other) {
        return Integer.compare(getPriority(), other.getPriority());
    }

    @Override
    public void onClick(View view) {
        ClickActionDefaults.onClick(this, view);
    }

    @Override
    public void bindClickIds(int... ids) {
        ClickHelper.bindClickIds(this, ids);
    }

    @Override
    public void bindClickViews(View... views) {
        ClickHelper.bindClickViews(this, views);
    }

    @Override
    public void bindClickListener(View.OnClickListener listener, View... views) {
        ClickHelper.bindClickListener(this, listener, views);
    }

    @Override
    public void bindClickListenerById(View.OnClickListener listener, int... ids) {
        ClickHelper.bindClickListenerById(this, listener, ids);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardActionDefaults.showKeyboard(this, view);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardActionDefaults.hideKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardActionDefaults.toggleSoftInput(this, view);
    }

    @Override
    public boolean post(Runnable action) {
        return HandlerExtensions.post(this, action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return HandlerExtensions.postDelayed(this, action, delayMillis);
    }

    @Override
    public boolean postAtTime(Runnable action, long uptimeMillis) {
        return HandlerExtensions.postAtTime(this, action, uptimeMillis);
    }

    @Override
    public void removeAllCallbacks() {
        HandlerExtensions.removeAll(this);
    }
}
