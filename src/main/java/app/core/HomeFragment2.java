/*
 * Builds a shop home screen: a pull-to-refresh list whose header holds a banner carousel, a
 * coupon-expiry notice, a gift-pack progress strip and member-task shortcuts, followed by award
 * category rows that each hold a three-column activity grid. initView binds the views and adapter,
 * and initData then waits for base data. Its callback sets the adapter's controller and starts
 * loadHomeData, loadNewCards and the search keywords. loadHomeData fans out into activity sets,
 * slides, gift packs and the coupon notice. Every response callback writes straight into view
 * fields, so those fields must be bound before any response arrives. The paused flag and
 * countdownDisposable are shared between the lifecycle callbacks, the delayed popup and the
 * countdown timer.
 */
package app.core;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.activity.BaseSearchActivity;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivitySetBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsBanner;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsHomeGiftPacksBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsMemberTaskBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsNewCardsBean;
import com.brirelio.basemodule.event.MoeReporter;
import com.brirelio.basemodule.fragment.popup.CommonVideoPopup;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.popup.AddAssetsPopup;
import com.brirelio.umeng.UmengOpen;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zhpan.bannerview.BannerViewPager;
import io.github.telbevel.theme.ThemeUtils;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class HomeFragment2 extends BaseFragment<BalancePresenter> {
    /**
     * Banner size in pixels, computed once when the class loads from a 115 dp base and the 115/173
     * pair. Both entries are passed in the same order to ViewUtils.setSize and to every banner
     * image load, so the carousel and its images share one size.
     */
    public static final int[] bannerSize = ImageSizeUtils.computeScaledSize(DensityUtils.dpToPx(115), 115, 173);
    // 轮播图
    public BannerViewPager<YfsBanner> bannerPager;
    /**
     * Backing list for the carousel. onBannerClick indexes into it, so it is cleared and refilled
     * in the same callback that hands it to refreshData.
     */
    public List<YfsBanner> banners = new ArrayList<>();
    // 通知栏
    public FrameLayout noticeContainer;
    /**
     * Holds the inflated coupon notice view. hideNoticeFlipper empties it before each coupon load
     * decides what to show.
     */
    public ViewFlipper noticeFlipper;
    public View noticeBackground;
    public ImageView noticePrefix;
    /**
     * The popup currently on screen, or null. showAddAssetsPopup dismisses any existing one before
     * showing another, so at most one is open.
     */
    public AddAssetsPopup addAssetsPopup;
    // 搜索
    public LinearLayout searchLayout;
    /**
     * Cycles the search keyword views that showSearchKeywords appends.
     */
    public ViewFlipper searchFlipper;
    // 福利包
    public FrameLayout giftPacksLayout;
    public TextView giftTitle;
    public ImageView giftTaskIcon;
    /**
     * The backgrounds of the three progress views show whether the matching gift item is finished.
     */
    public View progressFirst;
    public ImageView firstTaskIcon;
    public TextView firstTaskText;
    public View progressSecond;
    public ImageView secondTaskIcon;
    public TextView secondTaskText;
    public View progressThird;
    public ImageView thirdTaskIcon;
    public TextView thirdTaskText;
    public FrameLayout smeltLayout;
    public FrameLayout rightLayout;
    public FrameLayout pointsLayout;
    public FrameLayout moreTaskLayout;
    public TextView taskName;
    public TextView taskDesc;

    /**
     * finishRefresh is called only from the activity-set callback, on success or on error, so the
     * refresh spinner ends when that single request returns.
     */
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    // header
    public View rootView;
    // 活动
    public AwardSetAdapter activityAdapter;
    /**
     * The same list instance is given to activityAdapter. loadHomeData clears and refills it in
     * place, so the adapter sees the new rows after notifyDataSetChanged.
     */
    public List<YfsActivitySetBean> activitySets = new ArrayList<>();

    /**
     * True from onPause until the next onResume. It is read when the delayed popup fires, not when
     * the popup is scheduled.
     */
    public boolean paused;
    /**
     * Request API owned by this fragment, used by every load method here.
     */
    public ShopApi presenter = ShopApi.createWithOwner(this);

    /**
     * Handle to the countdown timer from DateUtils.delayOneSecond. It is disposed before a new
     * timer starts and in onDestroyView, so only one timer updates the notice.
     */
    public Disposable countdownDisposable;

    /**
     * 将新增卡片添加到资产的弹窗
     */
    public final void scheduleAssetsPopup(List<YfsNewCardsBean> list) {
        // An empty list schedules nothing. The caller checks for null data before passing it in.
        if (list.size() > 0) {
            // 延迟1秒显示
            MainHandler.getInstance().postDelayed(() -> showAddAssetsPopup(list), 1000L);
        }
    }

    /**
     * Runs one second after scheduling. An older popup is dismissed even when paused, so a pause
     * at that moment leaves no popup shown instead of a stale one.
     */
    private void showAddAssetsPopup(List<YfsNewCardsBean> list) {
        if (addAssetsPopup != null) {
            addAssetsPopup.dismiss();
            addAssetsPopup = null;
        }
        if (paused) {
            return;
        }
        // The popup's confirm action goes through base data before it opens the cards page.
        addAssetsPopup = AddAssetsPopup.show(getAttachActivity(), list, this::loadBaseDataThenOpenCards);
    }

    private void loadBaseDataThenOpenCards(View view) {
        // Opens the page only after base data arrives. openMyCards does nothing when the result is
        // null.
        BaseDataManager.INSTANCE.getBaseData(this, this::openMyCards);
    }

    private void openMyCards(BaseDataBean baseData) {
        if (baseData != null) {
            FullscreenH5WebFragment.launchFromFragment(HomeFragment2.this, BaseDataManager.INSTANCE.findUrls("myCards"), "");
        }
    }

    public final void loadNewCards() {
        // Returns at once when hasUserSign is false, so no request is made.
        if (!UserInfoManager.getInstance().hasUserSign()) return;
        presenter.getNewCards(new TypedResponseCallback<YfsNewCardsBean>(YfsNewCardsBean.class){
            @Override
            public void onListSuccess(PageResponse<List<YfsNewCardsBean>> response) {
                super.onListSuccess(response);
                // A null response or null data leaves the popup unscheduled.
                if (response != null && response.getData() != null) {
                    scheduleAssetsPopup(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    /**
     * Writes the time left until expiredAt into the view. Both instants go through the same
     * DateUtils.parseDate, so their difference is in milliseconds on one scale. The span is
     * formatted as a zero-offset time, for example diff 3,723,000 ms gives 01:02:03 if the
     * TIME_HMS pattern is HH:mm:ss. When diff is zero or negative, the view keeps its previous
     * text.
     */
    public final void formatCountdown(TextView view, String expiredAt) {
        long expiredTime = DateUtils.parseDate(expiredAt);
        long nowTime = DateUtils.parseDate(DateUtils.nowDateTime());
        long diff = expiredTime - nowTime;
        if (diff > 0) {
            // Cloned so that changing the time zone does not alter the shared DateUtils.TIME_HMS
            // instance.
            SimpleDateFormat dp = (SimpleDateFormat) DateUtils.TIME_HMS.clone();
            // With a zero offset, a millisecond span formats as an elapsed duration rather than as
            // a local clock time.
            dp.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            view.setText(String.format("%s", DateUtils.formatDate(diff, dp)));
        }
    }

    /**
     * 显示优惠券到期提醒，没有即将到期的不显示。
     */
    public final void loadNoticeCoupons() {
        if (!UserInfoManager.getInstance().hasUserSign()) return;
        // Requests cards by expiry. Only the first returned item is read below.
        presenter.getCardsByExpiry(1, 2, 1, new TypedResponseCallback<YfsCardBean>(YfsCardBean.class){
            // Called on each timer tick and re-renders the same notice view.
            private void showCountdown(TextView view, String expiredAt) {
                setCountdownText(HomeFragment2.this, view, expiredAt);
            }

            private void openCards(View v) {
                FullscreenH5WebFragment.launchFromFragment(HomeFragment2.this, BaseDataManager.INSTANCE.findUrls("myCards"), "");
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsCardBean>> response) {
                super.onListSuccess(response);
                // Clears the notice from any earlier load before deciding again, so the repeated
                // loads from onResume do not stack views in the flipper.
                hideNotice(HomeFragment2.this);
                boolean showNotice = false;
                List<YfsCardBean> list = response.getData();
                if (list != null && list.size() > 0) {
                    // Only the first card decides whether the notice appears.
                    String expiredAt = list.get(0).getExpiredAt();
                    int compare = DateUtils.compareWithNow(expiredAt);
                    // A compareWithNow result of zero or below selects the notice. The threshold
                    // itself is decided inside DateUtils.
                    if (compare <= 0) {
                        showNotice = true;
                        noticeContainer.setVisibility(View.VISIBLE);
                        View noticeView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.shop_layout_notice_coupon, noticeFlipper, false);
                        noticeFlipper.addView(noticeView);
                        TextView view = noticeView.findViewById(R.id.tv_coupon_countdown);
                        // Rendered once right away so the text is visible before the first timer
                        // tick.
                        setCountdownText(HomeFragment2.this, view, expiredAt);
                        // Stops the previous timer so it no longer writes to a notice view that
                        // hideNotice has removed.
                        if (countdownDisposable != null) {
                            countdownDisposable.dispose();
                            countdownDisposable = null;
                        }
                        countdownDisposable = DateUtils.delayOneSecond(() -> showCountdown(view, expiredAt));
                        noticeView.setOnClickListener(this::openCards);
                    }
                }
                noticeFlipper.setVisibility(View.VISIBLE);
                if (showNotice) {
                    noticeFlipper.stopFlipping();
                } else {
                    noticeFlipper.stopFlipping();
                }
                // Final visibility follows showNotice, so the container is hidden when no card
                // qualified, even though the flipper above was made visible.
                noticeContainer.setVisibility(showNotice ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure the whole notice area is hidden.
                noticeContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The static forwarders here let anonymous callbacks reach instance methods through an
     * explicit fragment reference.
     */
    public static void showNewCards(HomeFragment2 self, List<YfsNewCardsBean> newCards) {
        self.scheduleAssetsPopup(newCards);
    }

    public static void resetGiftPacks(HomeFragment2 self) {
        self.clearGiftPacks();
    }

    public static void hideNotice(HomeFragment2 self) {
        self.hideNoticeFlipper();
    }

    public static void setCountdownText(HomeFragment2 self, TextView view, String expiredAt) {
        self.formatCountdown(view, expiredAt);
    }

    /**
     * List adapter in which each row is one activity set, showing its category header and a nested
     * grid of activities. Both click handlers pass controller on to the page they start, so
     * setController must run before the first click.
     */
    public static class AwardSetAdapter extends ThemedBaseAdapter<YfsActivitySetBean> implements OnItemClickListener {
        public BaseFragment2<?> controller;
        /**
         * Grid spacing in pixels, used for both the horizontal and the vertical gap.
         */
        public int itemSpacing = DensityUtils.dpToPx(5);
        public int categoryIconSize = DensityUtils.dpToPx(22);

        public AwardSetAdapter(@Nullable List<YfsActivitySetBean> data) {
            super(R.layout.shop_item_home_award_set, data);
            y(R.id.ll_all);
            F0(this);
        }

        @Override
        public void H(@NonNull BaseViewHolder helper, YfsActivitySetBean item) {
            TextView category_title = helper.getView(R.id.tv_award_category_title);
            TextView category_desc = helper.getView(R.id.tv_award_category_desc);
            ImageView hotImg = helper.getView(R.id.iv_award_category_hot);
            hotImg.setVisibility(View.GONE);
            if (item.getCategory() != null) {
                CategoryBean bean = item.getCategory();
                category_title.setText(bean.getName());
                category_desc.setText(bean.getDesc());
                if (TextUtils.isEmpty(bean.getIconUrl())) {
                    hotImg.setVisibility(View.GONE);
                } else {
                    hotImg.setVisibility(View.VISIBLE);
                    ImageLoader2.load(hotImg, bean.getIconUrl(), categoryIconSize, categoryIconSize, R.color.transparent);
                }
            }
            RecyclerView recyclerView = helper.getView(R.id.rv_activity);
            List<YfsActivityBean> activities = item.getActivities();
            if (activities == null || activities.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                AwardCardAdapter adapter;
                // Reuse path: the recycled nested list already has its layout manager and
                // decoration, so only the data is replaced.
                if (recyclerView.getAdapter() instanceof AwardCardAdapter) {
                    adapter = (AwardCardAdapter) recyclerView.getAdapter();
                    adapter.setList(activities);
                } else {
                    AwardCardAdapter newAdapter = new AwardCardAdapter(activities, false);
                    // The click lambda captures newAdapter and reads the item from it. Because
                    // later binds call setList on this same adapter, the captured reference keeps
                    // seeing current data.
                    newAdapter.I0((baseAdapter, view, position) -> onActivityItemClick(newAdapter, baseAdapter, view, position));
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    // Added only when the adapter is first created. Adding the decoration on every
                    // bind would stack the spacing.
                    recyclerView.addItemDecoration(new GridSpacingDecoration(itemSpacing, itemSpacing));
                    recyclerView.setAdapter(newAdapter);
                    adapter = newAdapter;
                }
                adapter.notifyDataSetChanged();
            }
        }

        private void onActivityItemClick(AwardCardAdapter adapter, BaseQuickAdapter baseAdapter, View view, int position) {
            // The position is inside the nested grid, so the item comes from that grid's adapter,
            // not from the set adapter.
            YfsActivityBean activity = adapter.getItem(position);
            FullscreenH5WebFragment.launchFromFragment(controller, activity.getActivityUrl(), "");
            PriceFormatter.report("reward_index", "reward_detail", "reward_entrance", "click", String.valueOf(activity.getActivityId()));
        }

        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // A missing set or category leaves nothing to open, so neither the report nor the
            // navigation happens.
            YfsActivitySetBean bean = getItem(position);
            if (bean == null || bean.getCategory() == null) return;
            // 打点
            MoeReporter.INSTANCE
                    .putFromModule("reward_index")
                    .putToModule("reward_list")
                    .putSubModule("all_button")
                    .putOpType("click")
                    .putContent(bean.getCategory().getId())
                    .report();
            // 启动分类列表
            ShopAwardListFragment.start(controller, bean.getCategory());
        }

        /**
         * Called from onBaseDataLoaded before the home data loads.
         */
        public void setController(BaseFragment2<?> self) {
            controller = self;
        }
    }

    /**
     * Each carousel page shows the banner thumbnail loaded at bannerSize with a transparent
     * placeholder.
     */
    public static class BannerAdapter extends com.zhpan.bannerview.BaseBannerAdapter<YfsBanner> {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.shop_item_home_banner;
        }

        @Override
        public void bindData(com.zhpan.bannerview.BaseViewHolder<YfsBanner> holder, YfsBanner data, int position, int pageSize) {
            ImageView view = holder.findViewById(R.id.banner_image);
            ImageLoader2.load(view, data.getThumbnailUrl(),
                    bannerSize[0], bannerSize[1], R.color.transparent);
        }
    }

    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    @Override
    public void initData() {
        // The rest of the screen's loading waits until base data is returned.
        BaseDataManager.INSTANCE.getBaseData(this, this::onBaseDataLoaded);
    }

    private void onBaseDataLoaded(BaseDataBean baseData) {
        // Null base data means no home requests are started at all.
        if (baseData == null) return;
        List<String> searchWords = baseData.getSearchWords();
        String url = BaseDataManager.INSTANCE.findUrls("activityDetailUrlPrefix");
        // Loads the activity-detail URL prefix into a new BridgeWebView built on the application
        // context. The view is neither kept nor attached.
        new BridgeWebView(getAttachActivity().getApplicationContext()).loadUrl(url);
        // Set before the data loads so that row clicks have a fragment to navigate from.
        activityAdapter.setController(this);
        loadHomeData();
        loadNewCards();
        showSearchKeywords(searchWords);
    }

    /**
     * Adds one flipper child per keyword and flips only when there are at least two. With a null
     * or empty list, a single default hint is added instead, and only that child gets a click
     * listener here; the flipper itself is registered in initView. Children are appended rather
     * than replaced, so each call adds to what is already there.
     */
    public final void showSearchKeywords(List<String> list) {
        if (list != null && list.size() != 0) {
            // Counts the keywords added. For example, three keywords make index 3 and flipping
            // starts, while one keyword makes index 1 and it stops.
            int index = 0;
            for (String key : list) {
                index++;
                View item = LayoutInflater.from(getAttachActivity()).inflate(R.layout.shop_layout_home_search_text, searchFlipper, false);
                TextView tv = item.findViewById(R.id.tv_layout_search_key);
                tv.setText(key);
                searchFlipper.addView(item);
            }
            if (index > 1) {
                searchFlipper.startFlipping();
            } else {
                searchFlipper.stopFlipping();
            }
            return;
        }
        String def = "搜索赏组、商品、出物、用户";
        View item = LayoutInflater.from(getAttachActivity()).inflate(R.layout.shop_layout_home_search_text, searchFlipper, false);
        TextView tv = item.findViewById(R.id.tv_layout_search_key);
        tv.setText(def);
        searchFlipper.addView(item);
        item.setOnClickListener(this::onSearchClick);
        searchFlipper.stopFlipping();
    }

    private void onSearchClick(View view) {
        BaseSearchActivity.start(getAttachActivity(), 1);
    }

    /**
     * Starts four independent loads: activity sets, slides, gift packs and the coupon notice.
     * Responses can arrive in any order, and each one updates only its own views.
     */
    public final void loadHomeData() {
        presenter.getActivitySets(new TypedResponseCallback<YfsActivitySetBean>(YfsActivitySetBean.class){
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsActivitySetBean>> response) {
                super.onListSuccess(response);
                // Cleared and refilled in place because the adapter holds this exact list.
                activitySets.clear();
                activitySets.addAll(response.getData());
                activityAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
        presenter.getSlides(new TypedResponseCallback<YfsBanner>(YfsBanner.class){
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsBanner>> response) {
                super.onListSuccess(response);
                // Refilled in place, and the field itself is handed to refreshData, so the banners
                // used by onBannerClick match the pages shown.
                banners.clear();
                banners.addAll(response.getData());
                bannerPager.refreshData(banners);
            }
        });
        loadGiftPacks();
        loadNoticeCoupons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerPager != null) {
            bannerPager.stopLoop();
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    public void onPause() {
        // Auto-scroll stops before super.onPause, and paused is set afterwards, which blocks any
        // popup that fires while the screen is paused.
        if (bannerPager != null) {
            bannerPager.stopLoop();
        }
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        // Cleared before the reloads so that a popup scheduled by loadNewCards can show.
        paused = false;
        // Reloads only when isLoaded reports true. A first-time load goes through initData
        // instead.
        if (isLoaded()) {
            loadNewCards();
            loadNoticeCoupons();
            loadGiftPacks();
            // Page-view report sent on each resume that reloads.
            PriceFormatter.report("reward_index", "reward_index", "reward_page", "show", "");
        }
        super.onResume();
        if (bannerPager != null) {
            bannerPager.startLoop();
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        noticeBackground.setBackgroundResource(R.drawable.shop_coupon_count_down_bg);
        searchLayout.setBackground(ThemeUtils.getDrawableWithResId(getAttachActivity(), R.drawable.bg_common_search_style5_bg));
        noticePrefix.setImageResource(R.drawable.shop_ic_coupon_countdown_prefix);
        giftPacksLayout.setBackground(ThemeUtils.getDrawableWithResId(getAttachActivity(), R.drawable.bg_common_bg_white_r5));
        smeltLayout.setBackground(ThemeUtils.getDrawableWithResId(getAttachActivity(), R.drawable.bg_common_bg_white_r5));
        rightLayout.setBackground(ThemeUtils.getDrawableWithResId(getAttachActivity(), R.drawable.bg_common_bg_white_r5));
        if (activityAdapter != null) {
            activityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_moe_award_v2_home;
    }

    @Override
    public void initView() {
        // Order matters here: activityAdapter is created before setupBannerHeader, which installs
        // the header on that adapter.
        refreshLayout = findViewById(R.id.smart_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // A pull runs loadHomeData again. Load-more is disabled because the list is not paged.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        searchLayout = findViewById(R.id.ll_search_layout);
        activityAdapter = new AwardSetAdapter(activitySets);
        recyclerView.setAdapter(activityAdapter);
        searchFlipper = findViewById(R.id.view_flipper_search);
        setupBannerHeader();
        // Clicks on these three ids are dispatched in onClick.
        setOnClickListeners(R.id.iv_top_use, R.id.view_flipper_search, R.id.iv_enter_group);
    }

    private void onRefresh(RefreshLayout callback) {
        loadHomeData();
    }

    @Override
    public void onLeftClick(View view) {

    }

    /**
     * Inflates the list header with no parent, binds every header view into fields, sets up the
     * carousel and installs the header on activityAdapter. It requires activityAdapter to exist
     * already.
     */
    public final void setupBannerHeader() {
        rootView = getLayoutInflater().inflate(R.layout.shop_layout_home_banner, null);
        // 优惠券到期通知
        noticeBackground = rootView.findViewById(R.id.v_notice_background);
        noticePrefix = rootView.findViewById(R.id.iv_notice_prefix);
        noticeContainer = rootView.findViewById(R.id.fl_notice_container);
        noticeFlipper = rootView.findViewById(R.id.view_flipper);
        // Hidden until a coupon load finds a card that qualifies.
        noticeContainer.setVisibility(View.GONE);
        // 福利包
        giftPacksLayout = rootView.findViewById(R.id.layout_home_gift_packs);
        giftTaskIcon = rootView.findViewById(R.id.iv_home_gift_task);
        giftTitle = rootView.findViewById(R.id.tv_home_gift_title);
        progressFirst = rootView.findViewById(R.id.v_progress_first);
        firstTaskIcon = rootView.findViewById(R.id.iv_first_task);
        firstTaskText = rootView.findViewById(R.id.tv_first_task);
        progressSecond = rootView.findViewById(R.id.v_progress_second);
        secondTaskIcon = rootView.findViewById(R.id.iv_second_task);
        secondTaskText = rootView.findViewById(R.id.tv_second_task);
        progressThird = rootView.findViewById(R.id.v_progress_third);
        thirdTaskIcon = rootView.findViewById(R.id.iv_third_task);
        thirdTaskText = rootView.findViewById(R.id.tv_third_task);
        // 熔炉、积分任务
        smeltLayout = rootView.findViewById(R.id.layout_smelt);
        smeltLayout.setOnClickListener(this::onSmeltClick);
        rightLayout = rootView.findViewById(R.id.layout_right);
        pointsLayout = rootView.findViewById(R.id.layout_points);
        pointsLayout.setOnClickListener(this::onPointsClick);
        moreTaskLayout = rootView.findViewById(R.id.layout_more_task);
        moreTaskLayout.setOnClickListener(this::onMoreTaskClick);
        taskName = rootView.findViewById(R.id.tv_task_name);
        taskDesc = rootView.findViewById(R.id.tv_task_desc);
        // 轮播图
        bannerPager = rootView.findViewById(R.id.banner_view);
        ViewUtils.setSize(bannerPager, bannerSize[0], bannerSize[1]);
        // Carousel auto-advances every 5000 ms with a 1000 ms scroll animation. It is bound to
        // this fragment's lifecycle, and its indicator uses half-transparent white (ARGB
        // 0x80ffffff) with the theme's primary color for the selected slider.
        bannerPager.setLifecycleRegistry(getLifecycle())
                .setScrollDuration(1000)
                .setInterval(5000)
                .setIndicatorSlideMode(2)
                .setIndicatorStyle(4)
                .setIndicatorSliderColor(0x80ffffff, ThemeUtils.getColor(getAttachActivity(), R.attr.colorPrimary))
                .setIndicatorSliderWidth(DensityUtils.dpToPx(9))
                .setIndicatorHeight(DensityUtils.dpToPx(3))
                .setPageMargin(DensityUtils.dpToPx(5))
                .setOnPageClickListener(this::onBannerClick)
                .setAdapter(new BannerAdapter()).create();
        activityAdapter.setHeaderView(rootView);
    }

    private void onBannerClick(View view, int position) {
        // Guards against a page position beyond the current banner list.
        if (position < banners.size()) {
            FullscreenH5WebFragment.launchFromFragment(this, banners.get(position).getLink(), "");
        }
    }

    private void onMoreTaskClick(View view) {
        // Each of the three header shortcuts opens a full-screen web page whose URL comes from
        // base data under its own key.
        FullscreenH5WebFragment.launchFromFragment(this, BaseDataManager.INSTANCE.findUrls("newMemberTasksUrl"), "");
    }

    private void onPointsClick(View view) {
        FullscreenH5WebFragment.launchFromFragment(this, BaseDataManager.INSTANCE.findUrls("pointsMallUrl"), "");
    }

    private void onSmeltClick(View view) {
        FullscreenH5WebFragment.launchFromFragment(this, BaseDataManager.INSTANCE.findUrls("mySmelter"), "");
    }

    public final void loadGiftPacks() {
        // Fills the gift-pack strip from one request. A second request below chooses between the
        // points entry and the first member task.
        presenter.getHomeGiftPacks(new TypedResponseCallback<YfsHomeGiftPacksBean>(YfsHomeGiftPacksBean.class) {
            @Override
            public void onSuccess(PageResponse<YfsHomeGiftPacksBean> response) {
                super.onSuccess(response);
                // Reset before filling, so slots with no matching item stay blank, and so does the
                // whole strip on error.
                resetGiftPacks(HomeFragment2.this);
                YfsHomeGiftPacksBean bean = response.getData();
                ImageLoader2.load(giftTaskIcon, bean.getImgUrl(), DensityUtils.dpToPx(125), DensityUtils.dpToPx(26), R.color.transparent);
                giftTitle.setText(bean.getDesc());
                List<YfsHomeGiftPacksBean.GiftItemBean> items = bean.getItems();
                int count = items.size();
                int size = DensityUtils.dpToPx(30);
                // Slots fill from third to first according to the item count. For example, with
                // two items the first two slots are filled and the third stays cleared. The first
                // slot uses the style1 progress drawables and the others use style2, each in a
                // finished or normal variant.
                if (count >= 3) {
                    YfsHomeGiftPacksBean.GiftItemBean item = items.get(2);
                    ImageLoader2.load(thirdTaskIcon, item.getIconUrl(), size, size, R.color.transparent);
                    thirdTaskText.setText(item.getPickupAmountEx());
                    progressThird.setBackgroundResource(item.isFinished() ? R.drawable.shop_gift_packs_home_progress_style2 : R.drawable.shop_gift_packs_home_progress_style2_normal);
                }
                if (count >= 2) {
                    YfsHomeGiftPacksBean.GiftItemBean item = items.get(1);
                    ImageLoader2.load(secondTaskIcon, item.getIconUrl(), size, size, R.color.transparent);
                    secondTaskText.setText(item.getPickupAmountEx());
                    progressSecond.setBackgroundResource(item.isFinished() ? R.drawable.shop_gift_packs_home_progress_style2 : R.drawable.shop_gift_packs_home_progress_style2_normal);
                }
                if (count >= 1) {
                    YfsHomeGiftPacksBean.GiftItemBean item = items.get(0);
                    ImageLoader2.load(firstTaskIcon, item.getIconUrl(), size, size, R.color.transparent);
                    firstTaskText.setText(item.getPickupAmountEx());
                    progressFirst.setBackgroundResource(item.isFinished() ? R.drawable.shop_gift_packs_home_progress_style1 : R.drawable.shop_gift_packs_home_progress_style1_normal);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                resetGiftPacks(HomeFragment2.this);
            }
        });
        presenter.getMemberTasks(new TypedResponseCallback<YfsMemberTaskBean>(YfsMemberTaskBean.class) {
            @Override
            public void onSuccess(PageResponse<YfsMemberTaskBean> response) {
                super.onSuccess(response);
                YfsMemberTaskBean bean = response.getData();
                List<YfsMemberTaskBean.MemberTasks> memberTasks = bean.getMemberTasks();
                // With no tasks, the points entry is shown. Otherwise the more-task entry shows
                // the name and description of the first task.
                if (memberTasks == null || memberTasks.size() == 0) {
                    pointsLayout.setVisibility(View.VISIBLE);
                    moreTaskLayout.setVisibility(View.GONE);
                } else {
                    pointsLayout.setVisibility(View.GONE);
                    moreTaskLayout.setVisibility(View.VISIBLE);
                    YfsMemberTaskBean.MemberTasks tasks = memberTasks.get(0);
                    taskName.setText(tasks.getName());
                    taskDesc.setText(tasks.getDesc());
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure, the screen falls back to the points entry.
                pointsLayout.setVisibility(View.VISIBLE);
                moreTaskLayout.setVisibility(View.GONE);
            }
        });
    }

    public final void hideNoticeFlipper() {
        // Stops flipping and drops every child, so the next coupon load starts from an empty
        // flipper.
        noticeFlipper.stopFlipping();
        noticeFlipper.removeAllViewsInLayout();
        noticeFlipper.setVisibility(View.GONE);
    }

    public final void clearGiftPacks() {
        // Blanks every gift-pack view so an earlier response leaves nothing behind.
        giftTitle.setText("");
        giftTaskIcon.setImageDrawable(null);
        firstTaskText.setText("");
        progressFirst.setBackground(null);
        firstTaskIcon.setImageDrawable(null);
        secondTaskText.setText("");
        progressSecond.setBackground(null);
        secondTaskIcon.setImageDrawable(null);
        thirdTaskText.setText("");
        progressThird.setBackground(null);
        thirdTaskIcon.setImageDrawable(null);
    }

    @Override
    public void onClick(View view) {
        // Handles the ids registered through setOnClickListeners in initView.
        int id = view.getId();
        if (id == R.id.view_flipper_search) {
            BaseSearchActivity.start(getAttachActivity(), 1);
        } else if (id == R.id.iv_top_use) {
            onGuideVideoClick();
        } else if (id == R.id.iv_enter_group) {
            onEnterGroupClick();
        }
    }

    public final void onEnterGroupClick() {
        // Opens the group entry, then reports member task "9".
        UmengOpen.INSTANCE.open(getAttachActivity());
        reportClick("9");
    }

    public final void onGuideVideoClick() {
        // Plays the guide video from base data, then reports member task "8".
        CommonVideoPopup.show(getAttachActivity(), BaseDataManager.INSTANCE.findUrls("guideVideoUrl"), true);
        reportClick("8");
    }

    public final void reportClick(String task_id) {
        // Does nothing when hasUserSign is false. The response is parsed as a String and no
        // callback override reacts to it.
        if (!UserInfoManager.getInstance().hasUserSign()) return;
        presenter.finishMemberTask(task_id, new TypedResponseCallback<>(String.class));
    }
}
