/*
 * Builds the reward home screen: a pull-to-refresh list of activity categories with a header
 * holding an image carousel, a coupon-expiry notice and a rotating search hint. initView inflates
 * the header and wires the adapter, then initData waits for the shared base data, hands its URL
 * prefixes to the adapter and fires the category, banner, coupon-card and new-gift-card requests.
 * Each request callback replaces the shared lists mList and mBanners or rebuilds flipper content,
 * and the views then re-read those lists. Lifecycle callbacks start and stop the carousel,
 * re-query cards on resume, and cancel the countdown ticker when the view is destroyed.
 */
package com.brirelio.shopmodule.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.BaseSearchActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivitySetBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsBanner;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsNewCardsBean;
import com.brirelio.basemodule.event.MoeReporter;
import com.brirelio.basemodule.fragment.BaseFragment;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebFragment;
import com.brirelio.basemodule.helper.SizeHelper;
import com.brirelio.basemodule.helper.TimeHelper;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.adapter.ShopAwardHomeCardAdapter;
import com.brirelio.shopmodule.api.YfsApi;
import com.brirelio.shopmodule.helper.ShopHelper;
import com.brirelio.shopmodule.ui.popup.AddAssetsPopup;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import io.github.telbevel.theme.ThemeUtils;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ShopMoeAwardV2HomeFragment extends TitleBarFragment<BaseActivity> {

    public static final String TAG = "ShopMoeAwardV2HomeFragment";
    // 轮播图尺寸，按 355:120 比例缩放
    public static final int[] BANNER_SIZE = SizeHelper.resize(SCREEN_WIDTH - DisplayUtils.dp2px(20.0F), 355, 120);
    SmartRefreshLayout mRefreshLayout;

    LinearLayout mSearchLayout;
    BannerViewPager<YfsBanner> mBannerViewPager;
    ViewFlipper mViewFlipper, mSearchViewFlipper;

    View mHeaderView, mNoticeBackground;

    FrameLayout mNoticeLayout;
    ImageView mNoticePrefix;

    RecyclerView mRecyclerView;

    /**
     * Backing list owned by mAwardAdapter; callbacks mutate it in place and then notify, so it
     * must never be reassigned.
     */
    List<YfsActivitySetBean> mList = new ArrayList<>();
    /**
     * Kept separate from the carousel's own data so the page click handler can bounds-check and
     * read links by position.
     */
    List<YfsBanner> mBanners = new ArrayList<>();

    AwardHomeAdapter mAwardAdapter;
    /**
     * Ticker that redraws the coupon countdown; at most one is kept alive, replaced in getMyCards
     * and disposed in onDestroyView.
     */
    Disposable countDisposable;
    AddAssetsPopup addAssetsPopup;
    /**
     * Created with this fragment when the instance is constructed, so every request below goes
     * through the same client.
     */
    YfsApi mApi = YfsApi.create(this);

    /**
     * Read by the delayed popup task when it runs, not when it is posted, so a pause inside the
     * one-second delay suppresses the popup.
     */
    boolean isOnPause;

    public static ShopMoeAwardV2HomeFragment newInstance() {
        return new ShopMoeAwardV2HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_moe_award_v2_home;
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        // Dereferences header views, so it relies on initHeaderView having already run; notifying
        // the adapter re-binds rows so theme-dependent resources refresh.
        mNoticeBackground.setBackgroundResource(R.drawable.shop_coupon_count_down_bg);
        mSearchLayout.setBackground(ThemeUtils.getDrawableWithResId(getAttachActivity(), R.drawable.bg_common_search_style5_bg));
        mNoticePrefix.setImageResource(R.drawable.shop_ic_coupon_countdown_prefix);
        if (mAwardAdapter != null) {
            mAwardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.smart_refresh);
        mRefreshLayout.setEnableRefresh(true);
        // Categories arrive as one full list, so only refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mSearchLayout = findViewById(R.id.ll_search_layout);
        // The adapter wraps mList itself, so later clear and addAll calls on mList show up after
        // notifyDataSetChanged.
        mAwardAdapter = new AwardHomeAdapter(mList);
        mRecyclerView.setAdapter(mAwardAdapter);
        mSearchViewFlipper = findViewById(R.id.view_flipper_search);
        // Must come after the adapter exists, because initHeaderView ends by attaching the header
        // to mAwardAdapter.
        initHeaderView();
        setOnClickListener(R.id.iv_top_rank, R.id.view_flipper_search);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_flipper_search) {
            BaseSearchActivity.startActivity(getAttachActivity(), 1);
        } else if (v.getId() == R.id.iv_top_rank) {
            tryRankPage();
        }
    }

    @SingleClick
    private void tryRankPage() {
        // 跳转到排行榜页面
        FullScreenH5WebFragment.startActivity(this, BaseDataManager.INSTANCE.findUrls("luckyListUrl"), "");
    }

    private void initHeaderView() {
        // Inflated without a parent because the adapter owns it as a list header; the notice
        // container starts hidden until a qualifying coupon arrives.
        mHeaderView = getLayoutInflater().inflate(R.layout.shop_layout_home_banner, null);
        mNoticeBackground = mHeaderView.findViewById(R.id.v_notice_background);
        mNoticePrefix = mHeaderView.findViewById(R.id.iv_notice_prefix);
        mNoticeLayout = mHeaderView.findViewById(R.id.fl_notice_container);
        mViewFlipper = mHeaderView.findViewById(R.id.view_flipper);
        mNoticeLayout.setVisibility(View.GONE);
        mBannerViewPager = mHeaderView.findViewById(R.id.banner_view);
        ViewUtils.setViewParams(mBannerViewPager, BANNER_SIZE[0], BANNER_SIZE[1]);
        mBannerViewPager.setLifecycleRegistry(getLifecycle())
                .setScrollDuration(1000)
                .setInterval(5000)
                .setIndicatorSlideMode(2)
                .setIndicatorStyle(4)
                .setIndicatorSliderColor(0x80FFFFFF, ThemeUtils.getColor(getAttachActivity(), R.attr.colorPrimary))
                .setIndicatorSliderWidth(DisplayUtils.dp2px(9))
                .setIndicatorHeight(DisplayUtils.dp2px(3))
                .setRoundCorner(DisplayUtils.dp2px(8))
                .setPageMargin(DisplayUtils.dp2px(5))
                .setOnPageClickListener((view, position) -> {
                    // Guards against a click arriving for a page index the current mBanners no
                    // longer holds, such as right after a refresh shrank the list.
                    if (position < mBanners.size()) {
                        FullScreenH5WebFragment.startActivity(this, mBanners.get(position).getLink(), "");
                    }
                })
                .setAdapter(new BannerAdapter()).create();
        mAwardAdapter.setHeaderView(mHeaderView);
    }

    private void refreshData() {
        // The category and banner requests run independently; only the category callback ends the
        // refresh spinner, on both success and error, so a failed banner call never leaves it
        // spinning.
        mApi.getHomeAwardList(new SimpleCallback<YfsActivitySetBean>(YfsActivitySetBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<YfsActivitySetBean>> response) {
                super.onListSuccess(response);
                // Clearing and re-adding keeps the same list instance that the adapter holds.
                mList.clear();
                mList.addAll(response.getData());
                mAwardAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                mRefreshLayout.finishRefresh();
            }
        });
        mApi.getBannerList(new SimpleCallback<YfsBanner>(YfsBanner.class) {
            @Override
            public void onListSuccess(PageResponse<List<YfsBanner>> response) {
                super.onListSuccess(response);
                mBanners.clear();
                mBanners.addAll(response.getData());
                // Passes the same list instance the click handler reads, keeping page positions
                // and links aligned.
                mBannerViewPager.refreshData(mBanners);
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
            }
        });

    }

    @Override
    protected void initData() {
        // Nothing loads until base data is available, because the detail URL prefixes and search
        // words come from it; a null result leaves the page empty.
        BaseDataManager.INSTANCE.getBaseData(this, data -> {
            if (data == null) return;
            List<String> searchWords = data.getSearchWords();
            String yfsUrl = BaseDataManager.INSTANCE.findUrls("activityDetailUrlPrefix");
            String yfsEggUrl = BaseDataManager.INSTANCE.findUrls("twistedEggActivityDetailUrlPrefix");
            String yfsComboUrl = BaseDataManager.INSTANCE.findUrls("comboActivityDetailUrlPrefix");
            // Loads the standard detail prefix into a standalone BridgeWebView built on the
            // application context; this view is not added to the layout.
            BridgeWebView bridgeWebView = new BridgeWebView(getAttachActivity().getApplicationContext());
            bridgeWebView.loadUrl(yfsUrl);
            // Must run before any card is clicked; until then the adapter's URLs and fragment
            // reference are null.
            mAwardAdapter.setOtherData(yfsEggUrl, yfsUrl, yfsComboUrl, this);
            refreshData();
            getMyCards();
            newGiftCards();
            refreshSearchKey(searchWords);
        });

    }

    private void refreshSearchKey(List<String> searchWords) {
        // Counts added hint views so flipping starts only when there are at least two to cycle
        // through.
        int i = 0;
        if (searchWords != null && searchWords.size() != 0) {
            View view;
            for (String key : searchWords) {
                i++;
                view = LayoutInflater.from(getAttachActivity()).inflate(R.layout.shop_layout_home_search_text, mSearchViewFlipper, false);
                TextView textView = view.findViewById(R.id.tv_layout_search_key);
                textView.setText(key);
                // Views are appended without clearing the flipper first, so each call adds to
                // whatever hints are already there.
                mSearchViewFlipper.addView(view);
            }
            if (i > 1) {
                mSearchViewFlipper.startFlipping();
            } else {
                mSearchViewFlipper.stopFlipping();
            }
        } else {
            // Null or empty search words fall back to one fixed hint that also gets its own click
            // listener opening the search page.
            View view = LayoutInflater.from(getAttachActivity()).inflate(R.layout.shop_layout_home_search_text, mSearchViewFlipper, false);
            TextView textView = view.findViewById(R.id.tv_layout_search_key);
            textView.setText("搜索赏组、商品、出物、用户");
            mSearchViewFlipper.addView(view);
            view.setOnClickListener(view1 -> BaseSearchActivity.startActivity(getAttachActivity(), 1));
            mSearchViewFlipper.stopFlipping();
        }
    }

    private void getMyCards() {
        // Coupon cards and the expiry notice are only fetched for a logged-in user; otherwise the
        // notice stays in its current state.
        if (!LoginManager.getInstance().isLogin()) return;
        mApi.getHomeCouponCards(1, 2, 1, new SimpleCallback<YfsCardBean>(YfsCardBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<YfsCardBean>> response) {
                super.onListSuccess(response);
                boolean isShow = false;
                // Empties the notice flipper before deciding anything, so a response without a
                // qualifying card leaves no stale countdown on screen.
                clearFlipper();
                List<YfsCardBean> cardBeans = response.getData();
                if (cardBeans != null && cardBeans.size() > 0) {
                    // Only the first returned card is checked; the notice appears when
                    // TimeHelper.compareTime gives zero or less for its expiry string.
                    String expiredAt = cardBeans.get(0).getExpiredAt();
                    if (TimeHelper.compareTime(expiredAt) <= 0) {
                        isShow = true;
                        mNoticeLayout.setVisibility(View.VISIBLE);
                        View view = LayoutInflater.from(getAttachActivity()).inflate(R.layout.shop_layout_notice_coupon, mViewFlipper, false);
                        mViewFlipper.addView(view);
                        TextView countDown = view.findViewById(R.id.tv_coupon_countdown);
                        // Draws the countdown once right away so the text is filled before the
                        // ticker's first tick.
                        setCountDownTime(countDown, expiredAt);
                        // Repeated calls from onResume would otherwise leave several tickers
                        // writing into detached countdown views.
                        if (countDisposable != null) {
                            countDisposable.dispose();
                            countDisposable = null;
                        }
                        countDisposable = TimeHelper.startTiming(() -> setCountDownTime(countDown, expiredAt));
                        view.setOnClickListener(v -> {
                            FullScreenH5WebFragment.startActivity(ShopMoeAwardV2HomeFragment.this, BaseDataManager.INSTANCE.findUrls("myCards"), "");
                        });
                    }
                }
                mViewFlipper.setVisibility(View.VISIBLE);
                if (isShow) {
                    mViewFlipper.stopFlipping();
                } else {
                    mViewFlipper.stopFlipping();
                }
                // The final visibility follows isShow, so an empty list or a card that does not
                // qualify hides the notice container.
                mNoticeLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                // A failed request hides the notice but leaves any running ticker untouched.
                mNoticeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void clearFlipper() {
        mViewFlipper.stopFlipping();
        mViewFlipper.removeAllViewsInLayout();
        mViewFlipper.setVisibility(View.GONE);
    }

    private void clearSearchFlipper() {
        mSearchViewFlipper.stopFlipping();
        mSearchViewFlipper.removeAllViewsInLayout();
    }

    private void setCountDownTime(TextView countDown, String expiredAt) {
        long time = TimeHelper.parseDate(expiredAt);
        // Both sides go through the same parse step, so timeDiff is the remaining time in
        // milliseconds.
        long timeDiff = time - TimeHelper.parseDate(TimeHelper.getCurrentTime());
        // Once the expiry has passed, the text is left unchanged instead of showing a negative
        // value.
        if (timeDiff > 0) {
            // 转化倒计时格式
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) TimeHelper.FORMAT_TIME_THREE.clone();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            String timeStr = TimeHelper.format(timeDiff, simpleDateFormat);
            countDown.setText(String.format("%s", timeStr));
        }
    }

    private void newGiftCards() {
        // Only logged-in users can receive new gift cards, so guests never trigger the popup.
        if (!LoginManager.getInstance().isLogin()) return;
        mApi.newGiftCards(new SimpleCallback<YfsNewCardsBean>(YfsNewCardsBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<YfsNewCardsBean>> response) {
                super.onListSuccess(response);
                if (response != null && response.getData() != null) {
                    List<YfsNewCardsBean> cards = response.getData();
                    showNewCardPopup(cards);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
            }
        });
    }

    private void showNewCardPopup(List<YfsNewCardsBean> cards) {
        // An empty list schedules nothing, so any popup that is already open stays as it is.
        if (cards.size() > 0) {
            // 延迟显示，先关闭已有的弹窗，页面暂停时不再显示
            BackgroundTasks.getInstance().postDelayed(() -> {
                // Dismissing before the pause check means a paused page ends with no popup at all,
                // not a leftover one.
                if (addAssetsPopup != null) {
                    addAssetsPopup.dismiss();
                    addAssetsPopup = null;
                }
                if (isOnPause) {
                    return;
                }
                addAssetsPopup = AddAssetsPopup.showPopup(getAttachActivity(), cards, v -> {
                    // 跳转到我的卡券
                    BaseDataManager.INSTANCE.getBaseData(this, data -> {
                        if (data != null) {
                            FullScreenH5WebFragment.startActivity(this, BaseDataManager.INSTANCE.findUrls("myCards"), "");
                        }
                    });
                });
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        if (mBannerViewPager != null) {
            // The carousel stops before the base pause runs and restarts only after the base
            // resume, so it loops only while the page is resumed.
            mBannerViewPager.stopLoop();
        }
        super.onPause();
        isOnPause = true;
    }

    @Override
    public void onResume() {
        isOnPause = false;
        // Cards are re-queried on each resume where isLoading() reports true, so coupons gained
        // elsewhere show up when the user returns.
        if (isLoading()) {
            newGiftCards();
            getMyCards();
            ShopHelper.report("reward_index", "reward_index", "reward_page", "show", "");
        }
        super.onResume();
        if (mBannerViewPager != null) {
            mBannerViewPager.startLoop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBannerViewPager != null) {
            mBannerViewPager.stopLoop();
        }
        // Disposing here stops the ticker from updating views that belong to a destroyed
        // hierarchy.
        if (countDisposable != null) {
            countDisposable.dispose();
            countDisposable = null;
        }
    }

    /**
     * Binds each category row and nests a three-column grid of activity cards inside it; taps on
     * the row's all button go to the category list page.
     */
    public static class AwardHomeAdapter extends BaseLoadMoreAdapter<YfsActivitySetBean> implements OnItemChildClickListener {
        BaseFragment<?> mFragment;
        String yfsUrl;
        String yfsEggUrl;
        String yfsComboUrl;
        /**
         * Spacing in pixels for the nested grid decoration; hotSize is the square size requested
         * for the category icon.
         */
        int space = DisplayUtils.dp2px(5f);
        int hotSize = DisplayUtils.dp2px(22f);

        public AwardHomeAdapter(List<YfsActivitySetBean> mList) {
            super(R.layout.shop_item_home_award_set, mList);
            // Only the row's all-button view reports child clicks to onItemChildClick.
            addChildClickViewIds(R.id.ll_all);
            setOnItemChildClickListener(this);
        }

        public void setOtherData(String yfsEggUrl, String yfsUrl, String yfsComboUrl, BaseFragment<?> mFragment) {
            this.yfsEggUrl = yfsEggUrl;
            this.yfsUrl = yfsUrl;
            this.yfsComboUrl = yfsComboUrl;
            this.mFragment = mFragment;
        }

        @Override
        protected void convert(com.chad.library.adapter.base.viewholder.BaseViewHolder baseViewHolder, YfsActivitySetBean categoryBean) {
            TextView title = baseViewHolder.getView(R.id.tv_award_category_title);
            TextView desc = baseViewHolder.getView(R.id.tv_award_category_desc);
            ImageView hot = baseViewHolder.getView(R.id.iv_award_category_hot);
            // Hidden first so a recycled row never keeps an icon from an earlier category,
            // including rows whose category is null.
            hot.setVisibility(View.GONE);
            RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_activity);
            if (categoryBean.getCategory() != null) {
                CategoryBean categoryBean1 = categoryBean.getCategory();
                title.setText(categoryBean1.getName());
                desc.setText(categoryBean1.getDesc());
                if (!TextUtils.isEmpty(categoryBean1.getIconUrl())) {
                    hot.setVisibility(View.VISIBLE);
                    OssImageLoader.loadStaggeredGridImage(hot, categoryBean1.getIconUrl(), hotSize, hotSize, R.color.transparent);
                } else {
                    hot.setVisibility(View.GONE);
                }
            }

            List<YfsActivityBean> activities = categoryBean.getActivities();
            if (activities != null && activities.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                ShopAwardHomeCardAdapter shopAwardHomeCardAdapter;
                // A recycled row reuses its nested adapter and only swaps data; building a new one
                // would run addItemDecoration again and stack the spacing on every bind.
                if (recyclerView.getAdapter() instanceof ShopAwardHomeCardAdapter) {
                    shopAwardHomeCardAdapter = (ShopAwardHomeCardAdapter) recyclerView.getAdapter();
                    shopAwardHomeCardAdapter.setNewInstance(activities);
                } else {
                    ShopAwardHomeCardAdapter newAdapter = new ShopAwardHomeCardAdapter(activities, false);
                    // The listener reads from newAdapter at click time, so after setNewInstance it
                    // uses the row's current activities, not the first set bound.
                    newAdapter.setOnItemClickListener((adapter, view, position) -> {
                        YfsActivityBean activityBean = newAdapter.getItem(position);
                        // Builds an ampersand-prefixed query string; activityId 12, boxId a and
                        // type 3 give "&activityId=12&boxId=a&type=3", and empty box ids are left
                        // out.
                        String param = "&activityId=" + activityBean.getActivityId();
                        if (!TextUtils.isEmpty(activityBean.getFirstBoxId())) {
                            param = param + "&boxId=" + activityBean.getFirstBoxId();
                        }
                        if (!TextUtils.isEmpty(activityBean.getFirstQueueBoxId())) {
                            param = param + "&queueBoxId=" + activityBean.getFirstQueueBoxId();
                        }
                        param = param + "&type=" + activityBean.getType();
                        String url;
                        // Type 4 opens the combo prefix, type 3 the egg prefix, and any other type
                        // the standard detail prefix, all taken from setOtherData.
                        if (activityBean.getType() == 4) {
                            url = yfsComboUrl;
                        } else if (activityBean.getType() == 3) {
                            url = yfsEggUrl;
                        } else {
                            url = yfsUrl;
                        }
                        FullScreenH5WebFragment.startActivity(mFragment, url, param);
                        ShopHelper.report("reward_index", "reward_detail", "reward_entrance", "click", String.valueOf(activityBean.getActivityId()));
                    });

                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    recyclerView.addItemDecoration(new GridSpaceDecoration(space, space));
                    recyclerView.setAdapter(newAdapter);
                    shopAwardHomeCardAdapter = newAdapter;
                }
                // Runs on both paths so the nested grid redraws after either a data swap or a
                // fresh adapter.
                shopAwardHomeCardAdapter.notifyDataSetChanged();
            } else {
                // Rows with no activities hide their grid, leaving only the title and description.
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            YfsActivitySetBean data = getItem(position);
            // Rows without a category have no id to report or open, so the click is ignored.
            if (data != null && data.getCategory() != null) {
                MoeReporter.INSTANCE
                        .putFromModule("reward_index")
                        .putToModule("reward_list")
                        .putSubModule("all_button")
                        .putOpType("click")
                        .putContent(data.getCategory().getId())
                        .report();

                ShopMoeAwardListV2Fragment.startListActivity(mFragment, data.getCategory());
            }
        }
    }

    /**
     * Each page loads the banner thumbnail at the precomputed carousel size; clicks are handled by
     * the listener set in initHeaderView.
     */
    public static class BannerAdapter extends BaseBannerAdapter<YfsBanner> {
        @Override
        protected void bindData(BaseViewHolder<YfsBanner> holder, YfsBanner data, int position, int pageSize) {
            ImageView imageView = holder.findViewById(R.id.banner_image);
            OssImageLoader.loadStaggeredGridImage(imageView, data.getThumbnailUrl(), BANNER_SIZE[0], BANNER_SIZE[1], R.color.transparent);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.shop_item_home_banner;
        }
    }


    @Override
    public void onLeftClick(View v) {

    }
}
