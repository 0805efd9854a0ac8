/*
 * Hosts the app's bottom-tab shell: initData requests base configuration, and its callback
 * setupTabs builds tab views and fragments in a fixed order, fills the pager adapter, then selects
 * the first tab. Events arriving through onMsgEvent react to login, logout, restriction checks,
 * jump requests and unread counts by switching tabs, updating the message badge or showing and
 * hiding the output tab. The tabs list, adapter and viewPager are shared state read by the click
 * handlers, which find pages by fragment class through adapter.indexOf. Shortly after startup it
 * checks for updates, may show a daily popup and starts analytics once a device ID exists; back
 * presses can end in release and app exit.
 */
package com.brirelio.qeforce;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.ActionCallback;
import app.core.AppContext;
import app.core.AppEnv;
import app.core.AppManager;
import app.core.Analytics;
import app.core.ApiCallback;
import app.core.BaseFragment2;
import app.core.CacheCleaner;
import app.core.CallbackMarker;
import app.core.ClickHelper;
import app.core.ClickThrottle;
import app.core.DeviceIdStore;
import app.core.DeviceUtils;
import app.core.EmptyStateView;
import app.core.EventTracker;
import app.core.FullscreenH5WebFragment;
import app.core.HomeFragment2;
import app.core.HostUrlProvider;
import app.core.ImManager;
import app.core.JoinPointFactory;
import app.core.KeyboardUtils2;
import app.core.Logger2;
import app.core.MainActivityInvokeCall;
import app.core.MessageHomeFragment;
import app.core.MineFragment;
import app.core.OaidConfig;
import app.core.OrderRepository;
import app.core.PhotoPickerHelper;
import app.core.Presenter;
import app.core.PlatformConfig;
import app.core.Refreshable;
import app.core.StartupTimer;
import app.core.TabPagerAdapter;
import app.core.ThrottleAspect;
import app.core.ToastUtils;
import app.core.UriInterceptor;
import app.core.UriRouter;
import app.core.UserApi;
import app.core.UserManager;
import app.core.ValueConverter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.PopupBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.MsgCountBean;
import com.brirelio.basemodule.event.MoeReporter;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.JGLoginManager;
import com.brirelio.basemodule.manager.UpdateManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.ui.ShopLuckDrawFragment;
import com.brirelio.shopmodule.ui.output.ShopOutputHomeFragment;
import com.brirelio.shopmodule.ui.popup.ShopFirstPopup;
import com.brirelio.usermodule.helper.MessageHelper;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/main_activity")
public class MainActivity extends Presenter {

    /**
     * Method-execution descriptor built once in the static initializer and handed to every
     * JoinPointFactory.makeJoinPoint call in y0.
     */
    public static ActionCallback.StaticPart clickStaticPart;
    /**
     * CallbackMarker annotation of y0, read by reflection on the first call and reused afterwards.
     */
    public static Annotation clickAnnotation;

    /**
     * 模块Fragment集合
     */
    public List<EmptyStateView> tabs = new ArrayList<>();
    /**
     * 视图切换集合
     */
    public TabPagerAdapter<BaseFragment2<?>> adapter;
    public ViewPager viewPager;
    public LinearLayout tabContainer;
    /**
     * Tab holding the message fragment, kept so updateMessageBadge can reach its text view; stays
     * null when main tabs are disabled, and badge updates then do nothing.
     */
    public EmptyStateView messageTab;
    /**
     * Created in checkUpdateAndInit and null before that, which is why onBackPressed checks it
     * before cancelling a download.
     */
    public UpdateManager updateManager;
    /**
     * Created in onCreate; onTick adds each tick's time to its elapsed total.
     */
    public StartupTimer sessionTimer;

    /**
     * A non-Activity context, such as an application context, has no task to join, so NEW_TASK is
     * added before starting.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Callback for DeviceUtils.initDeviceId from checkUpdateAndInit; initAnalytics reads the
     * device ID back through DeviceUtils.getDeviceId itself.
     */
    private void onOaidReady(String oaid) {
        initAnalytics();
    }

    @Override
    public void onBackPressed() {

        // Any running update download is cancelled on every back press, including presses that do
        // not exit.
        if (updateManager != null) updateManager.cancelDownload();

        // When ClickThrottle.isRapidClick reports false the press only shows a toast; the app goes
        // to the background only when it reports true.
        if (!ClickThrottle.isRapidClick()) {
            ToastUtils.showRes(2131886434);
            return;
        }

        moveTaskToBack(false);
        // Release runs 300 later through postDelayed, after the task has moved back; releaseOnExit
        // then unregisters from EventBus and exits the app.
        postDelayed(this::releaseOnExit, 300);
    }

    @Override
    public int getLayoutId() {
        return 2131558448;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved fragment state is cleared under the support-library key before super.onCreate
        // reads it, so old tab fragments are not recreated; setupTabs builds fresh ones.
        if (savedInstanceState != null) {
            /* 不恢复已保存的 Fragment 状态 */
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // Created before super.onCreate so it already exists when any base-class callback runs.
        sessionTimer = StartupTimer.create();
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMsgEvent(EventTracker messageEvent) {
        super.onMsgEvent(messageEvent);
        // Login clears cached pre-login state and reconnects IM; logout disconnects IM, hides the
        // badge by passing 0, clears the same cache and returns to the first tab.
        if (TextUtils.equals(messageEvent.getEventName(), "login_event_login")) {
            JGLoginManager.clearPreLoginCache();
            ImManager.connect(null);
        } else if (messageEvent.getEventName().equals("login_event_logout")) {
            ImManager.disconnect();
            updateMessageBadge(0);
            JGLoginManager.clearPreLoginCache();
            resetHomePage();
        } else if (messageEvent.getEventName().equals("app_event_check_limited")) {
            // Posted after fetchMemberInfo succeeds; re-applies the limited-user visibility of the
            // output tab.
            updateShopTabVisibility();
        } else if (
                TextUtils.equals(messageEvent.getEventName(), "shop_event_jump_to_reselling")
                        || TextUtils.equals(messageEvent.getEventName(), "shop_event_jump_to_profile_activity")
        ) {
            // Finds the ShopOutputHomeFragment tab's index; with none the loop ends at tabs.size()
            // and the handler returns. Example: tabs Home, Output, Message, Mine give index 1.
            if (tabs != null && tabs.size() > 0) {
                int selectedIndex = 0;
                for (EmptyStateView tab : tabs) {
                    if (tab.getDataItem() instanceof ShopOutputHomeFragment) break;
                    selectedIndex++;
                }
                if (selectedIndex >= tabs.size()) return;
                deselectAllTabs();

                EmptyStateView emptyStateView = tabs.get(selectedIndex);
                if (emptyStateView != null && emptyStateView.getView() != null)
                    emptyStateView.getView().setSelected(true);

                // The tabs index is used directly as the pager position, which holds because
                // setupTabs adds fragments to the adapter in tabs order.
                viewPager.setCurrentItem(selectedIndex);
            }

        } else if (messageEvent instanceof Analytics) {
            Analytics et = (Analytics) messageEvent;
            if (TextUtils.equals(et.getType(), "type_user_message")) {
                updateMessageBadge(et.getCount());
            }
        }
    }


    /**
     * 重置当前页
     */
    public final void resetHomePage() {

        Logger2.log("首页 pageReset");

        // Deferred through post rather than run inline; resetToHomeTab checks isReleased again
        // when it finally runs.
        post(this::resetToHomeTab);
    }

    @Override
    public void initData() {

        // Created before the base-data request because setupTabs, the request's callback, fills
        // it.
        adapter = new TabPagerAdapter<>(this);

        /**
         * 获取基础配置
         */
        BaseDataManager.INSTANCE.getBaseData(this, this::setupTabs);

        DeviceIdStore.init();

        PhotoPickerHelper.queryAlbums(this);

        loadMessageCount();

        // Whenever a push notification is built for a signed-in user, the unread count is
        // reloaded; the default notification is returned unchanged.
        CacheCleaner.init(getApplication(), new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage msg) {

                if (UserManager.getInstance().hasUserSign()) {
                    refreshMessageCount(MainActivity.this);
                }

                return super.getNotification(context, msg);
            }
        });


        // Handles the launching intent's URI exactly as later intents, including the reset to the
        // first tab for signed-out users.
        onNewIntent(getIntent());
        // Update check, daily popup and analytics setup are deferred by 1000 through postDelayed.
        postDelayed(this::checkUpdateAndInit, 1000);
    }

    @Override
    public void initViews() {

        // Clears fragments the FragmentManager still holds before setupTabs adds new ones.
        removeFragments();
        viewPager = findViewById(R.id.vp_pager);
        tabContainer = findViewById(R.id.ll_tab_container);

    }


    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        Logger2.log("首页onNewIntent");
        setIntent(intent);

        // UriRouter maps the data URI to an interceptor; a null result means nothing handles it.
        if (intent != null && intent.getData() != null) {

            Logger2.log("首页被打开Uri" + intent.getData().toString());
            UriInterceptor uriInterceptor = new UriRouter().resolve(intent.getData());
            if (uriInterceptor != null) {
                uriInterceptor.handle(this);
            }
        }
        // Signed-out users are always sent back to the first tab; signed-in users keep their
        // current tab.
        if (UserManager.getInstance().hasUserSign()) return;
        resetHomePage();
    }

    @Override
    public void onTick(long time) {

        super.onTick(time);
        // Accumulates the time of every tick across the session.
        sessionTimer.setElapsed(sessionTimer.getElapsed() + time);

        // Forwards the tick only to the fragment on the visible page; the count check covers ticks
        // arriving before setupTabs has filled the adapter.
        if (viewPager == null || adapter == null || adapter.getCount() <= 0) return;
        int indexCurrentTab = viewPager.getCurrentItem();
        if (adapter.getCount() > indexCurrentTab)
            adapter.getItem(indexCurrentTab).onTick(time);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes member info each time the screen returns; fetchMemberInfo does nothing when
        // signed out.
        fetchMemberInfo();
    }


    /**
     * Reduces the server counts to the unviewed total and broadcasts it as an Analytics event,
     * which onMsgEvent turns into a badge update.
     */
    public static void reportUnreadMessageCount(MsgCountBean msgCountBean) {
        int messageCount = MessageHelper.INSTANCE.getUnViewedTotalCount(msgCountBean);
        Analytics.create("type_user_message", "", messageCount).send();
    }

    public final void loadMessageCount() {

        // Counts go through an owner-bound UserApi; the result reaches the badge via
        // reportUnreadMessageCount and the event bus.
        MessageHelper.INSTANCE.getMsgCount(
                UserApi.createWithOwner(this),
                true,
                MainActivity::reportUnreadMessageCount
        );
    }

    public final void updateMessageBadge(long count) {

        TextView textView = null;

        if (messageTab != null && messageTab.getTextView() != null) {
            textView = messageTab.getTextView();
        }

        // Nothing to update when the message tab was never created.
        if (textView == null) return;


        // Badge rule: zero or negative hides it, 1 to 99 shows the number, anything larger shows
        // 99+. Example: 7 shows "7", 150 shows "99+".
        if (count <= 0) {
            textView.setVisibility(View.GONE);
            return;
        }

        if (count <= 99) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(count));
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("99+");
        }
    }

    /**
     * 重置到首页
     */
    private void resetToHomeTab() {
        // The reset is posted, so the activity may already be released when it runs.
        if (isReleased()) return;

        if (tabs != null && tabs.size() > 0) {

            // Re-applies output-tab visibility, then selects index 0, which is whichever tab
            // setupTabs added first: the shop draw tab when enabled, else home, else lottery or
            // mine.
            updateShopTabVisibility();
            deselectAllTabs();
            EmptyStateView fragment = tabs.get(0);

            if (fragment != null && fragment.getView() != null)
                fragment.getView().setSelected(true);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 取消所有 tab 的选中状态
     */
    public void deselectAllTabs() {
        // Clears the selected state on every tab view; click handlers then select exactly one.
        for (EmptyStateView emptyStateView : tabs) {
            if (emptyStateView != null && emptyStateView.getView() != null)
                emptyStateView.getView().setSelected(false);
        }
    }

    /**
     * 添加功能模块
     */
    private void setupTabs(BaseDataBean baseData) {

        // Tab order here fixes pager positions: optional shop draw tab, then home, output and
        // message when main tabs are enabled, then the lottery web tab, and mine always last.
        if (HostUrlProvider.isShopEnabled())
            tabs.add(EmptyStateView.create(this, tabContainer,
                    2131231325, 2131886437,
                    ShopLuckDrawFragment.newInstance(), view -> {
                        deselectAllTabs();
                        view.setSelected(true);
                        int selectedIndex = adapter.indexOf(ShopLuckDrawFragment.class);
                        // y0 runs before setCurrentItem, so clickToRefresh still sees the old page
                        // and refreshes only when this tab was already showing.
                        y0(selectedIndex);
                        viewPager.setCurrentItem(selectedIndex);
                    }));


        if (HostUrlProvider.isMainTabsEnabled()) {

            tabs.add(EmptyStateView.create(this, tabContainer,
                    2131231328, 2131886431,
                    HomeFragment2.newInstance(), view -> {
                        deselectAllTabs();
                        view.setSelected(true);
                        int selectedIndex = adapter.indexOf(HomeFragment2.class);
                        y0(selectedIndex);
                        viewPager.setCurrentItem(selectedIndex);
                    }));

            // 产出
            tabs.add(EmptyStateView.create(this, tabContainer,
                    2131231329, 2131886440,
                    ShopOutputHomeFragment.newInstance(), view -> {
                        deselectAllTabs();
                        view.setSelected(true);
                        int selectedIndex = adapter.indexOf(ShopOutputHomeFragment.class);
                        y0(selectedIndex);
                        viewPager.setCurrentItem(selectedIndex);
                    }));

            // 消息
            tabs.add(
                    messageTab = EmptyStateView.create(this, tabContainer,
                            2131231326, 2131886438,
                            MessageHomeFragment.newInstance(false), new MessageTabClickListener(this))
            );
        }


        // The lottery tab needs base data and a non-empty openedLottery URL; otherwise it is
        // skipped.
        if (HostUrlProvider.isLotteryEnabled() && baseData != null) {
            String lotteryUrl = BaseDataManager.INSTANCE.findUrls("openedLottery");

            if (!TextUtils.isEmpty(lotteryUrl)) {
                tabs.add(EmptyStateView.create(this, tabContainer,
                        2131231323, 2131886433,
                        FullscreenH5WebFragment.newInstance(this, lotteryUrl), view -> {
                            deselectAllTabs();
                            view.setSelected(true);
                            int selectedIndex = adapter.indexOf(FullscreenH5WebFragment.class);
                            y0(selectedIndex);
                            viewPager.setCurrentItem(selectedIndex);
                        }));
            }
        }

        // 我的
        tabs.add(EmptyStateView.create(this, tabContainer,
                2131231327, 2131886439,
                MineFragment.newInstance(), new MineTabClickListener(this)));


        // Views and fragments are added in the same loop, so a tab's index and its pager position
        // always match.
        for (EmptyStateView emptyStateView : tabs) {
            tabContainer.addView(emptyStateView.getView());
            adapter.addFragment(emptyStateView.getDataItem());
        }

        // The adapter is attached only after every fragment is added; resetHomePage then selects
        // the first tab.
        viewPager.setAdapter(adapter);
        resetHomePage();

        fetchMemberInfo();
    }

    /**
     * 已登录时拉取成员信息
     */
    public final void fetchMemberInfo() {

        // Signed-out users have no profile to fetch.
        if (!UserManager.getInstance().hasUserSign()) return;

        UserApi.create().getMyProfile(new ApiCallback<MemberInfoBean>(MemberInfoBean.class) {

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
            }

            @Override
            public void onSuccess(PageResponse<MemberInfoBean> data) {
                super.onSuccess(data);
                MemberInfoBean result = data.getData();

                // The profile is saved only when present, but app_event_check_limited is posted on
                // every success so the output tab's visibility follows the latest stored member
                // info.
                if (result != null) {
                    UserManager.getInstance().saveMemberInfo(result);
                }

                EventTracker.create("app_event_check_limited").send();
            }
        });
    }

    /**
     * 点击当前 tab 时刷新页面，经切面调用 clickToRefresh
     */
    @CallbackMarker(500)
    public final void y0(int position) {
        // Builds a join point for this call and hands it with the CallbackMarker(500) annotation
        // to ThrottleAspect.throttle; the annotation is read by reflection only once, then taken
        // from clickAnnotation.
        try {
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(clickStaticPart, this, this, ValueConverter.boxInt(position));
            ThrottleAspect aspect = ThrottleAspect.getInstance();
            Object[] args = {this, ValueConverter.boxInt(position), joinPoint};
            org.aspectj.lang.ProceedingJoinPoint linked = new MainActivityInvokeCall(args).bind(69648);
            Annotation annotation = clickAnnotation;
            if (annotation == null) {
                annotation = MainActivity.class.getDeclaredMethod("y0", int.class).getAnnotation(CallbackMarker.class);
                clickAnnotation = annotation;
            }
            aspect.throttle(linked, (CallbackMarker) annotation);
        } catch (Throwable thrown) {
            // Callers see the original throwable type, checked or not, with no wrapper.
            throw rethrow(thrown);
        }
    }

    /**
     * Refreshes only when position is already the current page, meaning the visible tab was tapped
     * again; the fragment must implement Refreshable, otherwise nothing happens.
     */
    public static final void clickToRefresh(MainActivity activity, int position, ActionCallback joinPoint) {
        if (activity.viewPager.getCurrentItem() == position) {
            TabPagerAdapter tabAdapter = activity.adapter;
            if (tabAdapter != null) {
                BaseFragment2 fragment = (BaseFragment2) tabAdapter.getItem(position);
                if (fragment instanceof Refreshable) {
                    ((Refreshable) fragment).refresh();
                }
            }
        }
    }

    /**
     * 隐藏/展示 产出的图标
     */
    public final void updateShopTabVisibility() {

        // Only the first ShopOutputHomeFragment tab is touched: hidden for limited users, shown
        // otherwise, and break ends the search there.
        if (tabs == null) return;

        for (EmptyStateView tab : tabs) {

            if (!(tab.getDataItem() instanceof ShopOutputHomeFragment)) continue;

            if (UserManager.getInstance().isLimitedUser()) {
                tab.getView().setVisibility(View.GONE);
            } else {
                tab.getView().setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    public final void removeFragments() {

        // Removes each added fragment with its own immediate commit, allowing state loss so it
        // still works after state has been saved.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments.size() > 0) {

            for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {

                if (fragment.isAdded()) {
                    this.getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }
        }
    }

    private void checkUpdateAndInit() {

        // Runs delayed, so it is skipped if the activity was released in the meantime.
        if (isReleased()) return;

        updateManager = UpdateManager.create(this);
        updateManager.checkUpdate(MainActivity.this, null);

        showDailyPopup();

        // Analytics start at once when a valid device ID is already stored; otherwise the ID is
        // initialised first and onOaidReady starts them.
        if (DeviceUtils.isValidId(DeviceUtils.getDeviceId())) {
            initAnalytics();
        } else {
            DeviceUtils.initDeviceId(this, this::onOaidReady);
        }
    }

    /**
     * 每日弹框
     */
    public final void showDailyPopup() {

        // Shown at most once per calendar day: today's formatted date is compared with the stored
        // last-popup date, which is written only when a popup is actually returned and shown, so
        // failed or empty requests are tried again next time.
        if (HostUrlProvider.shouldSkipDailyPopup()) return;

        long current = System.currentTimeMillis();
        String today = DateUtils.formatDate(current, DateUtils.DATE_FORMAT);

        if (TextUtils.equals(today, DeviceIdStore.getLastPopupDate())) return;

        OrderRepository.createWithOwner(this).getPopups(new ApiCallback<PopupBean>(PopupBean.class) {
            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
            }

            @Override
            public void onListSuccess(PageResponse<List<PopupBean>> data) {
                super.onListSuccess(data);
                if (data.getData() != null && data.getData().size() > 0) {
                    // Only the first popup in the list is shown and reported.
                    PopupBean popupBean = data.getData().get(0);

                    DeviceIdStore.setLastPopupDate(today);
                    ShopFirstPopup.show(MainActivity.this, popupBean);
                    // 打点
                    MoeReporter.INSTANCE.putFromModule("reward_index").putToModule("reward_index")
                            .putSubModule("newuser_welfare").putOpType("show")
                            .putContent(popupBean.getPopupId()).report();
                }
            }
        });

    }

    /**
     * Result listener for OaidConfig; only the message is logged, the throwable is not.
     */
    public static void logInitError(String msg, Throwable e) {

        Logger2.log(msg);
    }

    public final void initAnalytics() {

        // The app ID comes from a manifest metadata key and the channel from the analytics config.
        String bytedanceAppId = AppContext.getMetaData(AppContext.getContext(), "OCEANENGINE_APPID");
        String madChannel = AnalyticsConfig.getChannel(AppContext.getContext());

        OaidConfig config = new OaidConfig(bytedanceAppId, madChannel);

        // Zero timeout, with web, debug and auto-login turned off; the device ID is supplied
        // explicitly after init.
        config.setTimeout(0);
        config.setResultListener((msg, e) -> logInitError(msg, e));
        config.setUseWeb(false);
        config.setDebug(false);
        config.setAutoLogin(false);

        AppEnv.init(this, config);

        Logger2.log("巨量引擎 oaid=" + DeviceUtils.getDeviceId());
        AppEnv.setOaid(DeviceUtils.getDeviceId());
        PlatformConfig.setPlatformEnabled("wechat", true);
        PlatformConfig.setPlatformEnabled("alipay", true);
    }

    private void releaseOnExit() {

        // Unregistering before release means no further events reach the activity while it shuts
        // down.
        EventBus.getDefault().unregister(this);
        release();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        AppManager.getInstance().exit();
    }

    /**
     * Static accessors let the tab click listeners reach the activity's message loading, adapter,
     * pager and y0.
     */
    public static void refreshMessageCount(MainActivity activity) {
        activity.loadMessageCount();
    }

    public static TabPagerAdapter getAdapter(MainActivity activity) {
        return activity.adapter;
    }

    public static void selectTab(MainActivity activity, int position) {
        activity.y0(position);
    }

    public static ViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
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

    static {
        // Builds clickStaticPart when the class loads, before any y0 call can need it.
        initJoinPoints();
    }

    public static void initJoinPoints() {

        JoinPointFactory factory = new JoinPointFactory("MainActivity.java", MainActivity.class);
        clickStaticPart = factory.makeMethodExecution("method-execution"
                , factory.makeMethodSignature("2", "clickToRefresh", "com.brirelio.qeforce.MainActivity", "int", "position", "", "void")
                , 415);
    }

    // 不经包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T frees the caller from declaring the checked exception, and the
        // RuntimeException return type lets call sites write throw rethrow(...).
        throw (T) thrown;
    }

}
