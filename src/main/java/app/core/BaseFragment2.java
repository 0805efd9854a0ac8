/*
 * Base page fragment: onCreateView inflates getLayoutId(), runs initViews and styles the status
 * bar. The first onResume then runs firstLoad and sets isLoaded, and later resumes call onVisible
 * or onVisibilityChanged(false). onCreate registers the page with EventBus and MultiTheme and
 * onDestroy unregisters it. The page also hooks the host's back dispatcher so onBackPressed is
 * asked first. The host is cast to A in onAttach and cleared in onDetach. Key events reach resumed
 * child BaseFragment2 pages before this page's onKeyDown/onKeyUp. Most interface methods hand
 * `this` to a helper class.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.basemodule.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment2<A extends BalancePresenter> extends Fragment implements TabLayoutAction, ActivityProvider, ResourceAccess, HandlerAction, ClickListenerBinder, BundleReader, KeyboardAction, AppForegroundListener, PrioritizedThemeable {

    /**
     * Read once when the class is initialised and never updated afterwards.
     */
    public static int SCREEN_WIDTH = ScreenUtils.getScreenWidth();

    public void showToast(@NonNull String message) {
        ToastUtils.show(message);
    }

    public void showToastRes(int id) {
        ToastUtils.show(id);
    }

    @Override
    public boolean postAtTime(Runnable action, long uptimeMillis) {
        return HandlerExtensions.postAtTime(this, action, uptimeMillis);
    }

    @Override
    public int getColor(int baseId) {
        return ResourceHelper.getColor(this, baseId);
    }

    @Override
    public boolean post(Runnable action) {
        return HandlerExtensions.post(this, action);
    }

    @Override
    public void removeAllCallbacks() {
        HandlerExtensions.removeAll(this);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return HandlerExtensions.postDelayed(this, action, delayMillis);
    }

    /**
     * Set by casting the host in onAttach and nulled in onDetach, so it is null outside that
     * window; isActivityInvalid checks this together with finishing and destroyed.
     */
    public A activity;

    public com.gyf.immersionbar.ImmersionBar immersionBar;

    /**
     * False while a view is being built; the first onResume sets it before firstLoad. onCreateView
     * and onDestroy reset it, so a re-created view loads again on its next resume. refreshIfLoaded
     * reads it.
     */
    public boolean isLoaded;

    /**
     * Holds the inflated layout from onCreateView until onDestroyView; findViewById dereferences
     * it, so it may only be called while the view exists.
     */
    public View rootView;

    public A getBaseActivity() {
        return activity;
    }

    @Override
    public Bundle getExtras() {
        return getArguments();
    }

    public boolean isActivityInvalid() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(@IdRes int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (V) rootView.findViewById(id);
    }

    @Override
    public Object getSystemService(Class c) {
        return ResourceHelper.getSystemService(this, c);
    }

    @Override
    public int getIdByName(String name) {
        return BundleHelper.getIdByName(this, name);
    }

    @Override
    public Serializable getSerializable(String key) {
        return BundleHelper.getSerializable(this, key);
    }

    protected abstract int getLayoutId();

    /**
     * 绑定点击事件
     *
     * @param listener 点击事件监听
     * @param views    控件
     */
    @Override
    public void bindClickListener(View.OnClickListener listener, View... views) {
        ClickHelper.bindClickListener(this, listener, views);
    }

    /**
     * 绑定点击事件
     *
     * @param views 控件
     */
    @Override
    public void bindClickViews(View... views) {
        ClickHelper.bindClickViews(this, views);
    }

    /**
     * 绑定点击事件
     *
     * @param listener 点击事件监听
     * @param viewIds  控件 id
     */
    @Override
    public void bindClickListenerById(View.OnClickListener listener, int... viewIds) {
        ClickHelper.bindClickListenerById(this, listener, viewIds);
    }

    /**
     * 绑定点击事件
     *
     * @param viewIds 控件 ids
     */
    @Override
    public void bindClickIds(int... viewIds) {
        ClickHelper.bindClickIds(this, viewIds);
    }

    /** The same as bindClickIds, under the name the pages call. */
    public void setOnClickListener(@IdRes int... viewIds) {
        bindClickIds(viewIds);
    }

    @Override
    public Activity getHostActivity() {
        return ActivityProviderHelper.getHostActivity(this);
    }

    @Override
    public int compareTo(PrioritizedThemeable other) {
        // This never returns 0: equal priorities give -1.
        return getPriority() > other.getPriority() ? 1 : -1;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    @NonNull
    public View getView() {
        return rootView;
    }

    public void applyStatusBarMode() {
        // App theme code 2016 counts as dark, which turns the dark status-bar font off and picks a
        // black navigation bar; any other code uses a white one.
        boolean darkTheme = io.github.telbevel.theme.MultiTheme.getAppTheme() == 2016;
        // The same lazily built ImmersionBar is reused, so this re-applies settings on top of
        // those from createImmersionBar.
        getImmersionBar()
                .statusBarDarkFont(!darkTheme)
                .navigationBarColor(darkTheme ? R.color.black : R.color.white, 0.2F)
                .init();
    }

    @Override
    public String getString(@NonNull String key) {
        return BundleHelper.getString(this, key);
    }

    @Override
    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return BundleHelper.getBoolean(this, key, defValue);
    }

    @Override
    public int getInt(@NonNull String key, int defValue) {
        return BundleHelper.getInt(this, key, defValue);
    }

    @NonNull
    public com.gyf.immersionbar.ImmersionBar createImmersionBar() {
        // isDarkStatusBar reads the host activity, so this needs the fragment to be attached.
        return com.gyf.immersionbar.ImmersionBar
                .with(this)
                .statusBarDarkFont(isDarkStatusBar())
                .navigationBarColor(R.color.white10)
                .autoDarkModeEnable(true, 0.2f);
    }

    @NonNull
    public com.gyf.immersionbar.ImmersionBar getImmersionBar() {
        if (immersionBar == null) {
            immersionBar = createImmersionBar();
        }
        return immersionBar;
    }

    @Override
    public void onAppForeground(long millis) {
        // 1000 * 3600 = 3,600,000 ms, one hour. For example, millis = 5,000,000 reloads, but only
        // if the page has already loaded once; 60,000 does nothing.
        if (millis > 1000 * 3600) {
            refreshIfLoaded();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children go first and the call recurses, so the deepest resumed BaseFragment2 that
        // returns true consumes the event; paused children are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment2 && fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                BaseFragment2 subFragment = (BaseFragment2) fragment;
                if (subFragment.dispatchKeyEvent(event)) {
                    return true;
                }
            }
        }
        // Only DOWN and UP are routed; any other action returns false.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN: {
                return onKeyDown(event.getKeyCode(), event);
            }
            case KeyEvent.ACTION_UP: {
                return onKeyUp(event.getKeyCode(), event);
            }
        }
        return false;
    }

    public void finishActivity() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is checked only against A's bound, so a host that is not of that type throws
        // ClassCastException here.
        activity = (A) requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. onMsgEvent gives EventBus the subscriber method it
        // requires at register.
        EventBus.getDefault().register(this);
        io.github.telbevel.theme.MultiTheme.register(this);
        // With the fragment as LifecycleOwner, the dispatcher honours this callback only while the
        // page is started and removes it when the page is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    /**
     * A back press on the page's activity reaches the page first (while the page is started):
     * true when the page used it up, else the activity handles it as usual.
     */
    public boolean onBackPressed() {
        return false;
    }

    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (onBackPressed()) {
                return;
            }
            // The callback is turned off before re-dispatching so the dispatcher skips it and
            // reaches the next callback or the activity's default; it is turned on again so later
            // presses come here first. Without the toggle the re-dispatch would land back in this
            // method.
            setEnabled(false);
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-positive id means no view: rootView stays null and isLoaded is not reset.
        if (getLayoutId() <= 0) {
            return null;
        }
        // Reset here so a view re-created after onDestroyView triggers firstLoad again on the next
        // resume.
        isLoaded = false;
        rootView = inflater.inflate(getLayoutId(), container, false);
        // rootView is assigned first, so findViewById already works inside initViews, which runs
        // before onViewCreated.
        initViews();
        // This reaches the activity through isDarkStatusBar, which works because onAttach has
        // already run.
        applyStatusBarMode();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLoaded = false;
        EventBus.getDefault().unregister(this);
        io.github.telbevel.theme.MultiTheme.unregister(this);
        // Drops any runnables still queued through post/postDelayed/postAtTime so they can't run
        // against a destroyed page.
        removeAllCallbacks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, getView returns null and findViewById would throw.
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page views opened in onResume, using the same names.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        if (getBaseActivity() != null) {
            JAnalyticsInterface.onPageEnd(getBaseActivity(), getClass().getCanonicalName());
        }
    }

    /** A tick of the host screen's clock: ms since the last one. */
    public void onTick(long time) {
    }

    /**
     * onResume 时的回调
     *
     * @param visible 首次加载时为 true
     */
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * 再次 onResume 且宿主 Activity 处于 STARTED 状态时的回调
     */
    public void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        if (getBaseActivity() != null) {
            JAnalyticsInterface.onPageStart(getBaseActivity(), getClass().getCanonicalName());
        }
        // The first resume after the view is built runs firstLoad and onVisibilityChanged(true).
        // Later resumes branch on the host activity's state.
        if (!isLoaded) {
            isLoaded = true;
            firstLoad();
            onVisibilityChanged(true);
        } else {
            // onVisible runs only when the host is exactly STARTED; any other state, including
            // RESUMED, leads to onVisibilityChanged(false).
            if (activity != null && activity.getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
                onVisible();
            } else {
                onVisibilityChanged(false);
            }
        }
    }

    /**
     * Empty main-thread subscriber for subclasses to override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MessageEvent event) {

    }

    @Override
    public void onClick(View v) {
        ClickHelper.onClick(this, v);
    }

    @Override
    public void onThemeChanged(int colorType) {
        // Re-applies the status-bar font and navigation colour for the new theme.
        applyStatusBarMode();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * @return true means {@link #loadData()} has been called.
     */
    public boolean hasLoaded() {
        return isLoaded;
    }

    public abstract void initViews();

    public abstract void loadData();

    /** The load of the page's first show. */
    public void firstLoad() {
        // By default the first load is just loadData; subclasses can override to load differently
        // the first time.
        loadData();
    }

    public boolean isDarkStatusBar() {
        // This dereferences the host activity, so it needs the fragment to be attached.
        return getBaseActivity().isStatusBarDarkFont();
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void refreshIfLoaded() {
        // Before the first resume this does nothing, since firstLoad will load anyway.
        if (hasLoaded()) {
            loadData();
        }
    }

    @Override
    public void refreshTabs(XTabLayout tabLayout) {
        TabLayoutHelper.refreshTabs(this, tabLayout);
    }

    /**
     * 设置 arguments 属性
     * 状态已保存时，会把新的数据合并到原来的 arguments，否则直接替换
     */
    public void setArgumentsSafely(Bundle bundle) {
        // Once state is saved, Fragment.setArguments throws IllegalStateException, so the values
        // are merged into the existing arguments instead. The merge is skipped when there are
        // none.
        if (isStateSaved()) {
            if (getArguments() != null) {
                getArguments().putAll(bundle);
            }
        } else {
            setArguments(bundle);
        }
        // This reloads with the new arguments only if the page has already loaded.
        refreshIfLoaded();
    }

    /**
     * 显示虚拟键盘
     */
    @Override
    public void showKeyboard(View requestView) {
        KeyboardUtils2.showKeyboard(this, requestView);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils2.hideKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils2.toggleSoftInput(this, view);
    }

}
