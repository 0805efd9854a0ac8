/*
 * Runs a lottery page: a collapsing top banner shows bonus-rule progress, a tab row drives a
 * ViewPager2 of per-category lottery pages, a danmaku strip cycles recent winners, and a label
 * shows the user's withdrawable cash. initViews binds views and starts the popup animation, and
 * loadData then makes three requests: base data for the tabs, drawn records for the danmaku, and
 * balance plus bonus rules for the banner. Drawn records run as a loop in which each response is
 * shown one item every 5 s and then fetched again. drawSubscription holds the running step of that
 * loop, and pendingRefresh marks that the loop has stopped and that onResume must restart it.
 * Bonus rules of type 1 fill the progress section, rules of type 2 fill the floating withdraw
 * prompt, and either kind may open a red-packet popup.
 */
package com.brirelio.shopmodule.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.core.TabLinkageBuilder;
import app.core.BaseViewHolder2;
import app.core.LikeAnnotation;
import io.reactivex.Observable;
import app.core.TabFragmentAdapter;
import app.core.UiExecutor;
import app.core.UserManager;
import app.core.ImageLoader2;
import app.core.DensityUtils;
import app.core.ApiCallback;
import app.core.ImageSizeUtils;
import app.core.VerticalImageSpan;
import app.core.PageLauncher;
import io.reactivex.disposables.Disposable;
import app.core.MoneyFormatter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.BaseFragment2;
import app.core.LotteryApi;
import app.core.AppRouter;
import app.core.UserApi;
import app.core.Presenter;
import app.core.FullscreenH5WebFragment;
import app.core.BaseSelectAdapter;
import app.core.LotteryCategoryFragment;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.baselib.widget.SectionProgressBar;
import com.brirelio.baselib.widget.layout.XCollapsingToolbarLayout;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBonusRuleBean;
import com.brirelio.basemodule.bean.shop.lottery.LotteryDrawnBean;
import com.brirelio.basemodule.bean.users.MoePlusWithdrawBean;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.widget.text.CommonTextView;
import com.brirelio.easydanmaku.Danmaku;
import com.brirelio.easydanmaku.DanmakuContext;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.popup.LotteryRecommendPopup;
import com.brirelio.shopmodule.ui.popup.RedPacketPopup;
import com.cy.tablayoutniubility.TabLayoutScroll;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShopLuckDrawFragment extends BaseFragment2<Presenter> implements XCollapsingToolbarLayout.OnScrimsListener {

    /**
     * Sizes scaled from a 375-wide design to the screen width. setTopBannerExpanded reads entry 0
     * as the width and entry 1 as the height. The expanded branch uses only the width and pairs it
     * with a fixed 260dp height.
     */
    public static final int[] APP_BAR_BANNER_SIZE = ImageSizeUtils.computeScaledSize(BaseFragment2.SCREEN_WIDTH, 375, 259);
    public static final int[] APP_BAR_BANNER_COLLAPSED_SIZE = ImageSizeUtils.computeScaledSize(BaseFragment2.SCREEN_WIDTH, 375, 104);

    public LotteryApi lotteryApi = LotteryApi.createWithOwner(this);
    public UserApi withdrawPresenter = UserApi.createWithOwner(this);
    /**
     * Holds the current timer or zip chain from loadDrawnRecords. It is disposed before each
     * reload and in onDestroyView, so only one danmaku loop runs at a time.
     */
    public Disposable drawSubscription;
    public ViewPager2 viewPager;
    public TabLayoutScroll tabLayout;
    public DanmakuContext danmakuManager;
    public TextView topPopupText;
    public TextView withdrawText;
    public CommonTextView redPacketTitleView;
    public TextView redPacketPriceText;
    public TextView redPacketTipsText;
    public TextView tomorrowPriceText;
    public XCollapsingToolbarLayout collapsingToolbar;
    public LinearLayout lotteryContainer;
    public LinearLayout tomorrowContainer;
    public LinearLayout topBackground;
    public ImageView topBackgroundImage;
    public LinearLayout topRedPacketTitle;
    public FrameLayout flContainer;
    public SectionProgressBar sectionProgressBar;
    public Toolbar toolbar;
    public LinearLayout topPopup;
    public RedPacketPopup redPacketPopup;
    /**
     * Set to true when the drawn-records loop ends without scheduling a reload: on error, on an
     * empty list, or when the view is destroyed. onResume checks it to restart the loop.
     */
    public boolean pendingRefresh = false;

    public static ShopLuckDrawFragment newInstance() {
        ShopLuckDrawFragment fragment = new ShopLuckDrawFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_luck_draw;
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(com.brirelio.usermodule.R.id.ctl_home_bar);
        // Registers this fragment so onScrimsStateChange can switch the status bar font as the
        // toolbar collapses and expands.
        collapsingToolbar.setOnScrimsListener(this);
        flContainer = findViewById(R.id.fl_container);
        topRedPacketTitle = findViewById(R.id.ll_top_red_packet_title);
        topBackground = findViewById(R.id.ll_top_background);
        lotteryContainer = findViewById(R.id.ll_lottery_container);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        topBackgroundImage = findViewById(R.id.iv_top_background);
        topPopup = findViewById(R.id.ll_top_popup);
        topPopupText = findViewById(R.id.tv_top_popup);
        withdrawText = findViewById(R.id.tv_withdraw);
        redPacketTitleView = findViewById(R.id.ctv_red_packet_title);
        redPacketTipsText = findViewById(R.id.tv_red_packet_tips);
        redPacketPriceText = findViewById(R.id.tv_red_packet_price);
        tomorrowContainer = findViewById(R.id.ll_lottery_tomorrow_container);
        tomorrowPriceText = findViewById(R.id.tv_tomorrow_price);

        // The danmaku context must exist before any winner text is posted. addDanmaku only
        // recreates it if it is still null.
        initDanmaku();

        // Both containers start hidden until updateProgressSection picks one. INVISIBLE keeps
        // their layout space, so the banner does not jump when one of them appears.
        lotteryContainer.setVisibility(View.INVISIBLE);
        tomorrowContainer.setVisibility(View.INVISIBLE);
        // updateProgressSection hands its work to UiExecutor.post, so the collapse it asks for
        // here with null may run after the direct expand further down. If it does, the banner
        // stays collapsed until bonus rules arrive.
        updateProgressSection(null);
        showRecommendPopup();

        //开始动画
        Animation objectAnimator = new TranslateAnimation(0, 0, 0, DensityUtils.dpToPx(4));
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.setRepeatCount(Animation.INFINITE);
        objectAnimator.setRepeatMode(Animation.REVERSE);
        topPopup.startAnimation(objectAnimator);

        setTopBannerExpanded(true);

        // Clicks on these two ids are delivered to onClick.
        bindClickIds(R.id.ll_top_popup,
                R.id.tv_withdraw);
    }

    @Override
    public void loadData() {
        // Tabs are built only when base data arrives, so the pager stays empty until then.
        BaseDataManager.INSTANCE.getBaseData(this, baseData -> showCategoryTabs(baseData));

        loadDrawnRecords();

        loadWithdrawInfo();

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_withdraw) {
            goBalance();
        } else if (vId == R.id.ll_top_popup) {
            showToast("抽奖领取开奖码提现");
        }
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout appBarLayout, boolean expand) {
        if (expand) {
            getImmersionBar().statusBarDarkFont(true).init();
        } else {
            getImmersionBar().statusBarDarkFont(false).init();
        }
    }

    /**
     * Returns without building tabs when base data or its lottery categories are null or empty.
     */
    private void showCategoryTabs(BaseDataBean baseData) {
        if (null == baseData) {
            return;
        }
        List<CategoryBean> spList = baseData.getLotteryCategories();
        if (null == spList || spList.size() == 0) {
            return;
        }
        TabFragmentAdapter<CategoryBean> fragmentAdapter = new TabFragmentAdapter<CategoryBean>(this) {

            @Override
            public void bindTab(BaseViewHolder2 holder, int position, CategoryBean item, boolean isSelected) {
                // The selected tab is fake-bold and dark gray; all other tabs are regular weight
                // and light gray.
                TextView textView = holder.getView(R.id.tv_tab);
                if (isSelected) {
                    textView.getPaint().setFakeBoldText(true);
                    textView.setTextColor(0xFF333333);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                    textView.setTextColor(0xFF999999);
                }
                textView.setText(item.getName());
            }

            @Override
            public Fragment createFragment(CategoryBean item, int index) {
                // Each pager page is a category fragment keyed by that category's id.
                return LotteryCategoryFragment.newInstance(item.getId());
            }

            @Override
            public int getTabLayoutId(int index, CategoryBean item) {
                return R.layout.shop_item_moe_lottery_tab;
            }
        };
        // TabLinkageBuilder links the tab row to the pager. The same list goes into both adapters,
        // so tab position i always matches page i.
        BaseSelectAdapter adapter = new TabLinkageBuilder<>(tabLayout, viewPager).attach(fragmentAdapter);
        fragmentAdapter.setItems(spList);
        adapter.appendItems(spList);
    }

    public boolean shouldUseImmersiveBar() {
        return true;
    }

    public final void showRecommendPopup() {
        // Asks the recommend popup to load and show itself. The message it passes back is opened
        // as a page through showMessage.
        LotteryRecommendPopup.requestAndShow(lotteryApi, getBaseActivity(), true, this::showMessage);
    }

    private void showMessage(String message) {
        PageLauncher.launch(this, message, true);
    }

    /**
     * Does nothing unless the rule has an id, has reached its draw count and is not finished.
     * Example: label amount 10 with a current amount of 7 returns early, while a current amount of
     * 10 on an unfinished rule fetches the rule detail.
     */
    public final void requestRedPacketPopup(LotteryBonusRuleBean bonusRule) {
        if (bonusRule == null || TextUtils.isEmpty(bonusRule.getProfileBonusRuleId())) {
            return;
        }
        if (bonusRule.getCurrentLabelAmount() < bonusRule.getLabelAmount() ||
                bonusRule.isFinished()) {
            return;
        }
        ApiCallback<LotteryBonusRuleBean> apiCallback = new ApiCallback<LotteryBonusRuleBean>(LotteryBonusRuleBean.class) {
            @Override
            public void onSuccess(PageResponse<LotteryBonusRuleBean> response) {
                super.onSuccess(response);
                LotteryBonusRuleBean lotteryBonusRuleBean = response.getData();
                // loadWithdrawInfo calls this method up to twice in a row. Dismissing the old
                // popup here keeps only one on screen, and the reply that arrives last wins.
                if (null != redPacketPopup) {
                    redPacketPopup.dismiss();
                    redPacketPopup = null;
                }
                redPacketPopup = RedPacketPopup.show(getBaseActivity(),
                        lotteryBonusRuleBean, v ->
                {
                    // When the rule has quota left and isRotated is true, the click opens the
                    // quota H5 page with this rule's id appended to the URL. Any other case opens
                    // the balance page.
                    if (lotteryBonusRuleBean.getQuota() > 0 && lotteryBonusRuleBean.isRotated()) {
                        FullscreenH5WebFragment.launchFromFragment(ShopLuckDrawFragment.this,
                                BaseDataManager.INSTANCE.findUrls("getQuotaPopupUrl"),
                                "&profileBonusRuleId=" + bonusRule.getProfileBonusRuleId());
                    } else {
                        AppRouter.getInstance().openBalance(getBaseActivity());
                    }
                });
            }
        };

        lotteryApi.getBonusRuleDetail(bonusRule.getProfileBonusRuleId(), apiCallback);
    }

    /**
     * Skips records that lack a profile or a product, because the text needs both the nickname and
     * the product name.
     */
    public final void showDanmakuForWin(LotteryDrawnBean bean) {
        if (null == bean
                || null == bean.getProfile()
                || null == bean.getLotteryProduct()) {
            return;
        }
        Danmaku danmaku = new Danmaku();
        danmaku.text = String.format("%s 抽中%s", bean.getProfile().getNickname(), bean.getLotteryProduct().getName());
        danmaku.color = "#333333";
        danmaku.textSize = DensityUtils.spToPx(13);
        // This method is also called from doOnNext in the zip chain, which sits before observeOn
        // and so runs on the interval's worker thread. Posting here moves the danmaku work to the
        // UI executor.
        UiExecutor.getInstance().post(() -> addDanmaku(danmaku));
    }

    private void addDanmaku(Danmaku danmaku) {
        // The context is rebuilt on demand if it has not been set up yet.
        if (null == danmakuManager) {
            initDanmaku();
        }
        danmakuManager.add(danmaku);
    }

    /**
     * Creates a fresh context on each call, replacing any earlier one. It keeps at most 120 items
     * and shows each for 5 to 10 s on a single line with 20dp spacing.
     */
    public final void initDanmaku() {
        FrameLayout frameLayout = findViewById(R.id.danmaku_container);
        danmakuManager = new DanmakuContext();
        danmakuManager.attach(getBaseActivity(), frameLayout);
        danmakuManager.setMaxCount(120);
        DanmakuContext.Config b = danmakuManager.getConfig();
        b.setMinDuration(5000);
        b.setMaxDuration(5000 * 2);
        b.setLineCount(1);
        b.setLineSpacing(DensityUtils.dpToPx(20));
    }

    /**
     * Disposes any running timer or zip first, so that an overlapping call does not start a second
     * loop.
     */
    public final void loadDrawnRecords() {
        if (drawSubscription != null) {
            drawSubscription.dispose();
            drawSubscription = null;
        }

        ApiCallback<LotteryDrawnBean> drawnApiCallback = new ApiCallback<LotteryDrawnBean>(LotteryDrawnBean.class) {

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // Marks the loop as stopped so the next onResume fetches again.
                pendingRefresh = true;
            }

            @Override
            public void onListSuccess(PageResponse<List<LotteryDrawnBean>> response) {
                super.onListSuccess(response);
                pendingRefresh = false;
                //保证至少显示5s的弹幕
                if (response.getData() != null && response.getData().size() > 0) {
                    List<LotteryDrawnBean> dataList = response.getData();
                    LotteryDrawnBean firstBean = dataList.get(0);
                    //立即显示第一条
                    showDanmakuForWin(firstBean);
                    dataList.remove(0);
                    // With a single record there is nothing left to zip, so a 5 s timer keeps that
                    // danmaku on screen before the next fetch.
                    if (dataList.size() == 0) {
                        drawSubscription = Observable.timer(5000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    //加载数据
                                    loadDrawnRecords();
                                });
                    } else {
                        //每5秒显示一条，全部显示后重新加载
                        Observable<LotteryDrawnBean> drawItem = Observable.fromIterable(dataList);
                        Observable<Long> delayItem = Observable.interval(5000, TimeUnit.MILLISECONDS);
                        drawSubscription = Observable.zip(drawItem, delayItem, (bean, aLong) -> bean)
                                .doOnNext(ShopLuckDrawFragment.this::showDanmakuForWin)
                                .doOnComplete(ShopLuckDrawFragment.this::loadDrawnRecords)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }
                } else {
                    // An empty list schedules nothing, so the loop waits for onResume to restart
                    // it.
                    pendingRefresh = true;
                }
            }
        };
        lotteryApi.getDrawnRecords(drawnApiCallback);
    }

    public final void loadWithdrawInfo() {
        //加载提现金额
        if (UserManager.getInstance().isLoggedIn()) {
            // Only logged-in users request a balance. Any error shows a balance of 0.
            withdrawPresenter.withdrawMoePlus(new ApiCallback<MoePlusWithdrawBean>(MoePlusWithdrawBean.class) {

                @Override
                public void onError(int errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    withdrawText.setText(String.format("现金 %s元", 0));
                }

                @Override
                public void onSuccess(PageResponse<MoePlusWithdrawBean> response) {
                    super.onSuccess(response);
                    MoePlusWithdrawBean withdrawBean = response.getData();
                    withdrawText.setText(String.format("现金 %s元",
                            MoneyFormatter.format(BigDecimal.valueOf(withdrawBean.getBalance()))));
                }
            });
        } else {
            withdrawText.setText("登录领现金");
        }
        // Bonus rules are requested whether or not the user is logged in. An error or an empty
        // list collapses the banner through updateProgressSection(null).
        lotteryApi.getBonusRules(new ApiCallback<LotteryBonusRuleBean>(LotteryBonusRuleBean.class) {

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                updateProgressSection(null);
            }

            @Override
            public void onListSuccess(PageResponse<List<LotteryBonusRuleBean>> response) {
                super.onListSuccess(response);
                if (null == response.getData() || response.getData().size() == 0) {
                    updateProgressSection(null);
                    return;
                }
                LotteryBonusRuleBean topBonusRule = null;
                LotteryBonusRuleBean bottomBonusRule = null;
                LotteryBonusRuleBean rule;
                // Null entries are skipped and types other than 1 or 2 are ignored. If a type
                // appears more than once, the last rule of that type is kept.
                for (LotteryBonusRuleBean item : response.getData()) {
                    rule = item;
                    if (null == rule) {
                        continue;
                    }
                    if (rule.getType() == 1) {
                        topBonusRule = rule;
                    } else if (rule.getType() == 2) {
                        bottomBonusRule = rule;
                    }
                }
                //显示提现提示
                updateWithdrawPrompt(bottomBonusRule);
                requestRedPacketPopup(bottomBonusRule);
                //显示进度条
                updateProgressSection(topBonusRule);
                requestRedPacketPopup(topBonusRule);
            }
        });
    }

    @LikeAnnotation
    public final void goBalance() {
        AppRouter.getInstance().openBalance(getBaseActivity());
    }

    /**
     * Expanded mode uses the banner width with a fixed 260dp height and shows the progress
     * container and red-packet title. Collapsed mode uses the 104-based scaled size and removes
     * both views from layout.
     */
    public void setTopBannerExpanded(boolean expanded) {
        if (expanded) {
            int height = DensityUtils.dpToPx(260);
            ImageLoader2.loadResource(topBackgroundImage, R.drawable.shop_bg_lottery_top,
                    APP_BAR_BANNER_SIZE[0], height);
            ViewUtils.setSize(topBackgroundImage, APP_BAR_BANNER_SIZE[0], height);
            ViewUtils.setSize(topBackground, APP_BAR_BANNER_SIZE[0], height);
            flContainer.setVisibility(View.VISIBLE);
            topRedPacketTitle.setVisibility(View.VISIBLE);
        } else {
            ImageLoader2.loadResource(topBackgroundImage, R.drawable.shop_bg_lottery_top,
                    APP_BAR_BANNER_COLLAPSED_SIZE[0], APP_BAR_BANNER_COLLAPSED_SIZE[1]);
            ViewUtils.setSize(topBackgroundImage, APP_BAR_BANNER_COLLAPSED_SIZE[0],
                    APP_BAR_BANNER_COLLAPSED_SIZE[1]);
            ViewUtils.setSize(topBackground, APP_BAR_BANNER_COLLAPSED_SIZE[0],
                    APP_BAR_BANNER_COLLAPSED_SIZE[1]);
            flContainer.setVisibility(View.GONE);
            topRedPacketTitle.setVisibility(View.GONE);
        }
        //通知刷新
        topBackground.requestLayout();
    }

    /**
     * Looks up the section bar on each call, then does all view changes inside a posted runnable.
     * A null rule collapses the banner; otherwise the banner expands and shows either the finished
     * state or the progress state.
     */
    public final void updateProgressSection(LotteryBonusRuleBean bonusRule) {
        sectionProgressBar = findViewById(R.id.section_progress_bar);
        UiExecutor.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (null == bonusRule) {
                    setTopBannerExpanded(false);
                    return;
                }
                setTopBannerExpanded(true);
                redPacketTipsText.setText(buildTitleSpan());
                // A finished rule shows only tomorrow's container with the bonus amount. The
                // progress container is hidden but keeps its space.
                if (bonusRule.isFinished()) {
                    tomorrowContainer.setVisibility(View.VISIBLE);
                    lotteryContainer.setVisibility(View.INVISIBLE);
                    tomorrowPriceText.setText(String.format("%s元现金红包", MoneyFormatter.formatShort(BigDecimal.valueOf(bonusRule.getBonus()))));
                } else {
                    tomorrowContainer.setVisibility(View.INVISIBLE);
                    lotteryContainer.setVisibility(View.VISIBLE);
                    redPacketTitleView.setText(String.format("免费抽奖%d次，领%s元红包",
                            bonusRule.getLabelAmount(),
                            MoneyFormatter.formatShort(BigDecimal.valueOf(bonusRule.getBonus())))
                    );
                    redPacketPriceText.setText(String.format("%s元", MoneyFormatter.formatShort(BigDecimal.valueOf(bonusRule.getBonus()))));
                    // Splits the label amount into at most 4 marks, and the last mark is always
                    // the full total. Examples: total 10 gives step 10/4=2 and marks 2, 4, 6, 10.
                    // Total 3 gives marks 1, 2, 3. Total 0 gives empty arrays, because the loop
                    // body and its division never run.
                    int total = bonusRule.getLabelAmount();
                    //最多分4段，最后一段取总数
                    int section = Math.min(total, 4);
                    String[] levels = new String[section];
                    int[] levelValues = new int[section];
                    for (int i = 0; i < section; i++) {
                        int value = (i + 1) * (total / section);
                        if (i == section - 1) {
                            value = total;
                        }
                        levels[i] = String.format("%d张", value);
                        levelValues[i] = value;
                    }
                    sectionProgressBar.setLevels(levels);
                    sectionProgressBar.setLevelValues(levelValues);
                    // The bar's fill comes from the current amount, measured against the level
                    // values set just above.
                    sectionProgressBar.setCurrent(bonusRule.getCurrentLabelAmount());
                }
            }
        });
    }

    /**
     * Builds the tip text with "#" markers and then covers each marker with an arrow image span.
     * The two markers produce two arrows between the three phrases.
     */
    public final CharSequence buildTitleSpan() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("领取开奖码")
                .append("#")
                .append("次日10点开奖")
                .append("#")
                .append("0元领奖");
        String text = spannableStringBuilder.toString();
        int i = 0;
        int length;
        int index;
        //把每个"#"替换成箭头图标
        while (true) {
            length = "#".length();
            // The search runs on a plain String copy and restarts just past the last match. Each
            // span covers exactly one "#" character, so the spans never overlap.
            index = text.indexOf("#", i);
            if (index == -1) {
                break;
            }
            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(getBaseActivity(),
                    R.drawable.shop_ic_white_packet_tips_arrow, 4,
                    DensityUtils.dpToPx(1),
                    DensityUtils.dpToPx(1));
            spannableStringBuilder.setSpan(verticalImageSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            i = index + length;
        }
        return spannableStringBuilder;
    }

    /**
     * A null or finished rule hides the prompt. The prompt text is still set for a finished rule,
     * even though it is not shown.
     */
    public final void updateWithdrawPrompt(LotteryBonusRuleBean bonusRule) {
        if (null == bonusRule) {
            topPopup.setVisibility(View.GONE);
            return;
        }
        if (bonusRule.isFinished()) {
            topPopup.setVisibility(View.GONE);
        } else {
            topPopup.setVisibility(View.VISIBLE);
        }
        topPopupText.setText(String.format("抽%d次¥%s提现", bonusRule.getLabelAmount(), MoneyFormatter.format(BigDecimal.valueOf(bonusRule.getBonus()))));
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Disposing the loop here also sets pendingRefresh, so the danmaku loop restarts when the
     * fragment resumes with a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != drawSubscription) {
            pendingRefresh = true;
            drawSubscription.dispose();
            drawSubscription = null;
        }
    }

    /**
     * hasLoaded keeps the first resume from repeating the loadData request; later resumes refresh
     * the balance and bonus rules. The drawn-records loop is restarted only if it was flagged as
     * stopped.
     */
    @Override
    public void onResume() {
        if (hasLoaded()) {
            loadWithdrawInfo();
        }
        super.onResume();
        if (pendingRefresh) {
            loadDrawnRecords();
        }
    }

    /**
     * When the immersive bar is on, the toolbar is registered as its title bar. toolbar is
     * assigned in initViews and may still be null when this runs.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (shouldUseImmersiveBar() && toolbar != null) {
            com.gyf.immersionbar.ImmersionBar.setTitleBar(this, toolbar);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }
}
