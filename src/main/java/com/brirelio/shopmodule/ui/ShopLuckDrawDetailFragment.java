/*
 * Shows one lottery product's detail screen: an image pager, the name and price header, a grid of
 * the user's draw codes, a bonus-progress badge and a grid of related products below. A draw runs
 * as a chain: requestAd shows a loading dialog and a reward video, createLotteryCode makes a
 * random seven-digit code, getCurrentType picks NORMAL, LAST, FINISH, NO_LOGIN or UNKNOWN from the
 * cached mLotteryBean, and tryPublish sends the code and caches the bean from the server reply. A
 * code popup then offers another draw, leaving, or login, and logged-out users reach
 * publishAfterLogin through the NeedLogin aspect. mLotteryBean is the shared state read by the
 * type check, the page indicator and the back-press retention popups, so each server reply
 * replaces it before the views are refreshed.
 */
package com.brirelio.shopmodule.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.FullscreenH5WebFragment;

import com.brirelio.baselib.adapter.RecyclerPagerAdapter;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.adapter.BaseThumbAdapter;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.aop.NeedLoginAspect;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBonusRuleBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.helper.CommonConfig;
import com.brirelio.basemodule.helper.RewardVideoAd;
import com.brirelio.basemodule.loader.MoeSimpleTask;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.adapter.ShopLotteryAdapter;
import com.brirelio.shopmodule.adapter.ShopLotteryMyCodeAdapter;
import com.brirelio.shopmodule.api.LotteryApi;
import com.brirelio.shopmodule.helper.ShopHelper;
import com.brirelio.shopmodule.ui.popup.LotteryCodePopup;
import com.brirelio.shopmodule.ui.popup.LotteryLoadingDialog;
import com.brirelio.shopmodule.ui.popup.LotteryRecommendPopup;
import com.brirelio.shopmodule.ui.popup.LotteryRetainHasCardPopup;
import com.brirelio.shopmodule.ui.popup.LotteryRetainNoCardPopup;
import com.brirelio.shopmodule.ui.popup.LotteryRetainPopHasCardPopup;
import com.brirelio.shopmodule.widget.LotteryGridSpaceDecoration;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.collections.CollectionsKt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShopLuckDrawDetailFragment extends TitleBarFragment<BaseActivity> {

    public static final String TAG = "ShopLuckDrawDetailFragment";

    protected TextView mTopLeftTitle;
    protected TextView mTopLeftPrice;
    protected FrameLayout mTopLeftContainer;

    protected RecyclerView mRecyclerView;

    protected View mHeaderView;
    protected ViewPager mViewPager;
    protected TextView mVPIndView; // vp 的页码指示器

    protected TextView mTitleName;
    protected TextView mPriceView;
    protected TextView mPriceDescView;

    protected FrameLayout mLuckDrawContainer;
    protected ImageView mLuckDrawBackground;
    protected TextView mLuckButtonTips;
    protected ImageView mLuckDrawButton;

    protected RecyclerView mCodeRecyclerView;
    /**
     * The code adapter keeps this same list instance, so processCode clears and refills it in
     * place; assigning a new list here would leave the grid showing stale codes.
     */
    protected List<String> mCodeList = new ArrayList<>();
    protected ShopLotteryMyCodeAdapter mCodeAdapter;

    /**
     * Backs mAdapter the same way as mCodeList: getLotteryAbout replaces its contents and then
     * notifies the adapter.
     */
    protected List<LotteryBean> mList = new ArrayList<>();
    protected ShopLotteryAdapter mAdapter;

    protected LotteryBean mLotteryBean;
    protected String lotteryId;
    protected ShopHelper mHelper = ShopHelper.create();
    protected LotteryApi mApi = LotteryApi.create(this);

    /**
     * Opens the screen for the product id without starting a draw automatically.
     */
    public static void start(Fragment fragment, String id) {
        start(fragment, id, false);
    }

    /**
     * The id goes under "key_id" and the flag under "key_value"; initData reads the flag into
     * tryLottery, and a true value makes getLotteryInfo start the ad flow once the detail has
     * loaded.
     */
    public static void start(Fragment fragment, String id, boolean bool) {
        SingleFragmentActivity.startFromFragment(fragment, ShopLuckDrawDetailFragment.class,
                BundleBuilder.create()
                        .putString("key_id", id)
                        .putBoolean("key_value", bool)
                        .get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_luck_draw_detail;
    }

    @Override
    protected void initView() {
        setTitle("抽奖详情");
        mTopLeftTitle = (TextView) findViewById(R.id.tv_left_top_title);
        mTopLeftPrice = (TextView) findViewById(R.id.tv_left_top_price);
        mTopLeftContainer = (FrameLayout) findViewById(R.id.fl_left_top_container);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mHeaderView = LayoutInflater.from(getAttachActivity())
                .inflate(R.layout.shop_layout_lottery_detail_header, null);
        mViewPager = mHeaderView.findViewById(R.id.vp_covers);
        mVPIndView = mHeaderView.findViewById(R.id.vp_ind_txt);

        mTitleName = mHeaderView.findViewById(R.id.tv_product_title);
        mPriceView = mHeaderView.findViewById(R.id.tv_price);
        mPriceDescView = mHeaderView.findViewById(R.id.tv_price_desc);
        TextView tvTomorrow = mHeaderView.findViewById(R.id.tv_tomorrow);
        // The text comes from createTomorrow, which colours part of a fixed string.
        tvTomorrow.setText(createTomorrow());
        mHeaderView.findViewById(R.id.tv_luck_rule).setOnClickListener(v -> {
            // The rule page opens only inside the getBaseData callback, so the "lotteryRuleUrl"
            // lookup runs after the base data has been fetched.
            BaseDataManager.INSTANCE.getBaseData(this, n -> {
                FullscreenH5WebFragment.launchFromFragment(this, BaseDataManager.INSTANCE.findUrls("lotteryRuleUrl"), "");
            });
        });

        mLuckDrawContainer = (FrameLayout) findViewById(R.id.luck_draw_container);
        mLuckDrawBackground = (ImageView) findViewById(R.id.bg_luck_draw);
        mLuckButtonTips = (TextView) findViewById(R.id.tv_luck_tips);
        // onClick clears this flag through CommonConfig.hideLotteryButtonTips after the first tap
        // on the draw button, so the tip is hidden on later visits.
        if (CommonConfig.showLotteryButtonTips()) {
            mLuckButtonTips.setVisibility(View.VISIBLE);
        } else {
            mLuckButtonTips.setVisibility(View.GONE);
        }
        mLuckDrawButton = (ImageView) findViewById(R.id.iv_btn_luck_draw);
        // Pulses the draw button about its centre from 100% to 110% scale, one second each way,
        // reversing forever.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f,
                1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        mLuckDrawButton.startAnimation(animation);

        mCodeRecyclerView = mHeaderView.findViewById(R.id.code_recycler);
        mCodeAdapter = new ShopLotteryMyCodeAdapter(mCodeList);
        mCodeRecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        // Takes the screen width left after 40dp and 300dp and halves it, adding 1 to cover the
        // int cast. With a 1080px screen at density 3 this is (1080 - 120 - 900) / 2 + 1 = 31px;
        // the vertical spacing is a fixed 15dp.
        int space = (int) ((SCREEN_WIDTH -
                DisplayUtils.dp2px(40) - DisplayUtils.dp2px(300)) * 1.0f / 2) + 1;
        mCodeRecyclerView.addItemDecoration(
                new GridSpaceDecoration(space, DisplayUtils.dp2px(15)));
        mCodeRecyclerView.setAdapter(mCodeAdapter);

        mAdapter = new ShopLotteryAdapter(mList);
        mAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // Tapping a related product opens a new instance of this screen for that product, with
            // no auto-draw.
            ShopLuckDrawDetailFragment.start(this, mAdapter.getItem(position).getLotteryProductId());
        });
        // The header holds the pager, prices and code grid, so the whole top of the page scrolls
        // with the two-column related-product grid.
        mAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        mRecyclerView.addItemDecoration(new LotteryGridSpaceDecoration(DisplayUtils.dp2px(20),
                DisplayUtils.dp2px(5), DisplayUtils.dp2px(5)));
        mRecyclerView.setAdapter(mAdapter);

        // Posted so the background is loaded at the view's measured size; before layout getWidth
        // and getHeight return 0.
        post(() -> OssImageLoader.loadResImage(mLuckDrawBackground,
                R.drawable.shop_bg_luck_draw, mLuckDrawBackground.getWidth(), mLuckDrawBackground.getHeight()));

        // Both ids are handled in onClick.
        setOnClickListener(R.id.iv_btn_luck_draw, R.id.fl_left_top_container);
    }

    /**
     * Builds the draw-time notice, coloring characters 2 up to 5 (exclusive) of "次日10点开奖", which
     * are "10点".
     */
    private CharSequence createTomorrow() {
        SpannableStringBuilder name = new SpannableStringBuilder();
        name.append("次日10点开奖");
        name.setSpan(new ForegroundColorSpan(Color.parseColor("#FE2931")), 2,
                5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return name;
    }

    @Override
    protected void initData() {
        // With no bundle, lotteryId stays null and tryLottery keeps its false default, yet both
        // requests still go out.
        if (getBundle() != null) {
            lotteryId = getBundle().getString("key_id");
            tryLottery = getBundle().getBoolean("key_value", false);
        }
        getLotteryInfo();
        getLotteryAbout();
    }

    @Override
    public void onResume() {
        // On resume the related list is refreshed only when isLoading() reports true;
        // getLotteryAbout also re-checks the bonus rules, so the top-left badge refreshes too.
        if (isLoading()) {
            getLotteryAbout();
        }
        super.onResume();
    }

    private void getLotteryInfo() {
        mApi.getLotteryProductsDetail(lotteryId, new SimpleCallback<LotteryBean>(LotteryBean.class) {
            @Override
            public void onSuccess(PageResponse<LotteryBean> data) {
                super.onSuccess(data);
                // The bean is cached before setViewPager runs, because setPageInd reads
                // mLotteryBean to decide whether to show the page indicator.
                mLotteryBean = data.getData();
                setViewPager(data.getData());
                setHeaderInfo(data.getData());
                processCode(data.getData());

                // tryLottery is cleared before requestAd so that the automatic draw runs only
                // once.
                if (tryLottery) {
                    tryLottery = false;
                    requestAd();
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                showToast(error);
            }
        });
    }

    private void getLotteryAbout() {
        mApi.getLotteryProductsAbout(lotteryId, new SimpleCallback<LotteryBean>(LotteryBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<LotteryBean>> data) {
                super.onListSuccess(data);
                // A null list keeps the previous items; a non-null list replaces them wholesale.
                if (data.getData() != null) {
                    List<LotteryBean> list = data.getData();
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });
        // Sent right after the related-products request is queued, not after its reply, so the two
        // requests run independently.
        checkBonusRules();
    }

    private void checkBonusRules() {
        mApi.getBonusRuleList(new SimpleCallback<LotteryBonusRuleBean>(LotteryBonusRuleBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<LotteryBonusRuleBean>> data) {
                super.onListSuccess(data);
                LotteryBonusRuleBean bean6 = null;
                LotteryBonusRuleBean bean6_25 = null;
                // Rules of type 1 go to bean6_25 and type 2 to bean6; a later rule of the same
                // type replaces an earlier one, and other types are ignored.
                for (LotteryBonusRuleBean bean : data.getData()) {
                    if (bean == null) continue;
                    if (bean.getType() == 1) {
                        bean6_25 = bean;
                    } else if (bean.getType() == 2) {
                        bean6 = bean;
                    }
                }
                // An unfinished type-2 rule takes priority. For example, labelAmount 6 with
                // currentLabelAmount 4 shows "再抽2次" and that rule's bonus.
                if (bean6 != null && bean6.getCurrentLabelAmount() < bean6.getLabelAmount()) {
                    mTopLeftContainer.setVisibility(View.VISIBLE);
                    mTopLeftTitle.setText(String.format("再抽%d次", (bean6.getLabelAmount() - bean6.getCurrentLabelAmount())));
                    mTopLeftPrice.setText(createTopPrice(bean6));
                    return;
                }
                // Only when type 2 is missing or finished is an unfinished type-1 rule shown; if
                // both are finished or absent, the badge is hidden.
                if (bean6_25 != null && bean6_25.getCurrentLabelAmount() < bean6_25.getLabelAmount()) {
                    mTopLeftContainer.setVisibility(View.VISIBLE);
                    mTopLeftTitle.setText(String.format("再抽%d次", (bean6_25.getLabelAmount() - bean6_25.getCurrentLabelAmount())));
                    mTopLeftPrice.setText(createTopPrice(bean6_25));
                    return;
                }
                mTopLeftContainer.setVisibility(View.GONE);
            }

            // Prefixes "¥" to the formatted bonus and sets only that first character, range 0 to
            // 1, to 13sp.
            private CharSequence createTopPrice(LotteryBonusRuleBean bean) {
                SpannableStringBuilder name = new SpannableStringBuilder();
                name.append("¥").append(BigDecimalUtils.currencyFormatNew2(BigDecimal.valueOf(bean.getBonus())));
                name.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.sp2px(13)), 0,
                        1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return name;
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // A failed rule request hides the badge rather than leaving old numbers visible.
                mTopLeftContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the code grid with exactly getMostLotteryLabelAmount slots. Real labels fill the
     * first slots, and missing or empty labels become "0". For example, a maximum of 4 with labels
     * ["A", ""] gives ["A", "0", "0", "0"].
     */
    final void processCode(LotteryBean bean) {
        mCodeList.clear();
        List<String> list = bean.getLabels();
        int any = bean.getMostLotteryLabelAmount();
        // current counts every label, even empty ones, so an empty label still uses up a draw even
        // though its slot shows "0".
        int current = list == null || list.size() == 0 ? 0 : list.size();
        for (int i = 0; i < any; i++) {
            String c;
            if (list != null && i < list.size() && !TextUtils.isEmpty(c = list.get(i))) {
                mCodeList.add(c);
            } else {
                mCodeList.add("0");
            }
        }
        mCodeAdapter.notifyDataSetChanged();
        // The draw area shows only while slots remain; a maximum of 0, or as many labels as the
        // maximum, hides it. Once at least one code exists, the button switches to the next-draw
        // image.
        if (any > 0 && current < any) {
            // 显示抽奖
            mLuckDrawContainer.setVisibility(View.VISIBLE);
            if (current > 0) {
                mLuckDrawButton.setImageResource(R.drawable.shop_ic_luck_draw_next_button);
            } else {
                mLuckDrawButton.setImageResource(R.drawable.shop_ic_luck_draw_button);
            }
        } else {
            mLuckDrawContainer.setVisibility(View.GONE);
        }
    }

    private void setHeaderInfo(LotteryBean data) {
        mTitleName.setText(data.getName());
        // The main price and the struck-through reference price both come from getTotalPrice.
        mPriceView.setText(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(data.getTotalPrice())));
        mPriceDescView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceDescView.setText(
                String.format("参考价¥%s", BigDecimalUtils.currencyFormatNew(
                        BigDecimal.valueOf(data.getTotalPrice()))));
    }

    private void setViewPager(LotteryBean data) {
        // With no thumbnails the pager gets no adapter and the indicator is left as it was.
        if (data.getThumbnails() == null || data.getThumbnails().size() == 0) {
            return;
        }
        // ShopHelper sizes the pager from the thumbnail list before the adapter is attached.
        mHelper.setImagePagerSize(data.getThumbnails(), mViewPager);
        mViewPager.setAdapter(new RecyclerPagerAdapter(new BaseThumbAdapter(mViewPager, data.getThumbnails())));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageInd(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the indicator for the first page, because onPageSelected does not fire for the
        // initial page.
        setPageInd(0);
    }

    /**
     * Shows "position+1/total", for example "1/3" for page 0 of three thumbnails, and hides the
     * indicator when there is one image or none.
     */
    private void setPageInd(int position) {
        if (mLotteryBean == null || mLotteryBean.getThumbnails() == null ||
                mLotteryBean.getThumbnails().size() <= 1) {
            mVPIndView.setVisibility(View.GONE);
            return;
        }
        mVPIndView.setVisibility(View.VISIBLE);
        mVPIndView.setText(String.format("%d/%d", position + 1, mLotteryBean.getThumbnails().size()));
    }

    /**
     * Shown by requestAd and cleared by dismissLoadingDialog once the generated code's delay has
     * passed.
     */
    LotteryLoadingDialog loadingDialog;

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulled so a repeated dismiss is a no-op.
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The draw button always starts the ad flow and permanently hides the tip text.
        if (id == R.id.iv_btn_luck_draw) {
            requestAd();
            CommonConfig.hideLotteryButtonTips();
        } else if (id == R.id.fl_left_top_container) {
            // The badge is blocked only when this product's codes are full; in any other state it
            // starts a draw like the main button.
            if (getCurrentType() == LotteryCodePopup.Type.FINISH) {
                showToast("此商品开奖码已满，去看看别的商品吧");
                return;
            }
            requestAd();
        }
    }

    /**
     * Shows the loading dialog, reports the click to the server without acting on the reply, then
     * shows the reward video with createLotteryCode as its callback.
     */
    private void requestAd() {
        loadingDialog = LotteryLoadingDialog.show(getAttachActivity());
        mApi.noticeLotteryClick(new SimpleCallback<String>(String.class));
        RouterHelper.getAppRouter().getAppConfigService();
        RewardVideoAd.show(getAttachActivity(), this::createLotteryCode);
    }

    /**
     * Generates a seven-digit code from independent random decimal digits, so leading zeros are
     * possible, for example "0381924".
     */
    private void createLotteryCode() {
        MoeSimpleTask.createTask(null, new MoeSimpleTask.TaskRunnable<Object, String>() {
            @Override
            public String run(Object input) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 7; i++) {
                    builder.append(ThreadLocalRandom.current().nextInt(10));
                }
                return builder.toString();
            }

            @Override
            public void onResult(String s) {
                // The result is held for 1500 ms before the dialog closes, and the activityIsDied
                // check stops popups and views from being touched once the activity has gone.
                BackgroundTasks.getInstance().postDelayed(() -> {
                    if (activityIsDied()) return;
                    dismissLoadingDialog();
                    checkLotteryCodeCanPopup(s);
                }, 1500);
            }
        });
    }

    /**
     * Decides which stage a new code would be. No bean or a maximum of 0 gives UNKNOWN, and
     * logged-out users get NO_LOGIN before the labels are read. For example, with a maximum of 6,
     * zero to four labels give NORMAL, five give LAST (the next code is the final one) and six or
     * more give FINISH.
     */
    final LotteryCodePopup.Type getCurrentType() {
        if (mLotteryBean == null) {
            return LotteryCodePopup.Type.UNKNOWN;
        }
        if (!LoginManager.getInstance().isLogin()) {
            return LotteryCodePopup.Type.NO_LOGIN;
        }
        List<String> list = mLotteryBean.getLabels();
        int any = mLotteryBean.getMostLotteryLabelAmount();
        if (any == 0) {
            return LotteryCodePopup.Type.UNKNOWN;
        }
        if (list == null || list.size() == 0) {
            return LotteryCodePopup.Type.NORMAL;
        }
        int current = list.size();
        any = any - 1;
        if (current < any) {
            return LotteryCodePopup.Type.NORMAL;
        }
        if (current == any) {
            return LotteryCodePopup.Type.LAST;
        }
        return LotteryCodePopup.Type.FINISH;
    }

    private void checkLotteryCodeCanPopup(String code) {
        LotteryCodePopup.Type type = getCurrentType();
        // FINISH and UNKNOWN fall through silently; the loading dialog has already been dismissed,
        // so the draw just ends.
        if (type == LotteryCodePopup.Type.NORMAL || type == LotteryCodePopup.Type.LAST) {
            tryPublish(type, code);
        } else if (type == LotteryCodePopup.Type.NO_LOGIN) {
            // A logged-out user sees the code unpublished; confirming the popup sends it through
            // needLoginPublish.
            showCodePopup(type, code);
        }
    }

    boolean tryLottery = false;

    /**
     * type is the stage worked out before publishing, so LAST means this code filled the final
     * slot.
     */
    final void tryPublish(LotteryCodePopup.Type type, String code) {
        mApi.publishLotteryCode(lotteryId, code, new SimpleCallback<LotteryBean>(LotteryBean.class) {
            @Override
            public void onSuccess(PageResponse<LotteryBean> data) {
                super.onSuccess(data);
                // The server reply replaces the cached bean, so the grid and later getCurrentType
                // calls see the new code count.
                mLotteryBean = data.getData();
                processCode(data.getData());

                // Posts "shop_event_lottery_list" so other screens listening for it can refresh
                // their lottery lists.
                MsgEvent.create("shop_event_lottery_list").post();
                // 弹窗提示录码成功，是否已完成
                showCodePopup(type, getLastRealCode(data.getData()));
                checkBonusRules();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                showToast(error);
            }
        });
    }


    /**
     * Returns "" when there is no bean or no labels, otherwise the final label.
     */
    private String getLastRealCode(LotteryBean bean) {
        if (bean == null || bean.getLabels() == null || bean.getLabels().size() == 0) {
            return "";
        }
        return CollectionsKt.last(bean.getLabels());
    }

    /**
     * Set by showCodePopup and cleared by dismissPopup, which publishAfterLogin also calls.
     */
    LotteryCodePopup mCodePopup;

    private void dismissPopup() {
        if (mCodePopup != null) {
            mCodePopup.dismiss();
            mCodePopup = null;
        }
    }

    /**
     * code is captured by the callbacks, so the NO_LOGIN confirm publishes the same code the popup
     * displayed.
     */
    private void showCodePopup(LotteryCodePopup.Type type, String code) {
        mCodePopup = LotteryCodePopup.showPopup(getAttachActivity(), code, type, new LotteryCodePopup.Callback() {
            @Override
            public void onConfirm(LotteryCodePopup.Type type) {
                switch (type) {
                    case NO_LOGIN:
                        // The popup is left open here; publishAfterLogin dismisses it once the
                        // aspect lets the call through.
                        needLoginPublish(code);
                        break;
                    case LAST:
                        dismissPopup();
                        // After the final code the confirm button leaves the screen.
                        getAttachActivity().onBackPressed();
                        break;
                    case NORMAL:
                        dismissPopup();
                        // 重新请求广告，再抽一次
                        requestAd();
                        break;
                    default:
                        dismissPopup();
                }
            }

            @Override
            public void onCancel(LotteryCodePopup.Type type) {
                switch (type) {
                    case NORMAL:
                        // Cancelling mid-series shows a retention popup whose confirm starts
                        // another draw.
                        LotteryRetainPopHasCardPopup.showPopup(getAttachActivity(), mLotteryBean, new LotteryRetainPopHasCardPopup.PopHasCardPopupListener() {
                            @Override
                            public void onConfirm() {
                                requestAd();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        break;
                    case LAST:
                        // The lambda's lotteryId is the recommended product's id, which shadows
                        // the field, and true makes the new screen start a draw as soon as its
                        // detail loads.
                        LotteryRecommendPopup.requestAndShow(mApi, getAttachActivity(), false, lotteryId -> {
                            ShopLuckDrawDetailFragment.start(ShopLuckDrawDetailFragment.this, lotteryId, true);
                        });
                        break;
                    default:
                        dismissPopup();
                }
            }

            @Override
            public void onShow(BasePopupView popupView) {
                // The progress views are looked up in the popup's own layout, so they exist only
                // after it is shown.
                ProgressBar pb = popupView.findViewById(R.id.progress_bar);
                TextView tv = popupView.findViewById(R.id.tv_red_packet_tips);
                tryProcessPopupProgress(popupView.findViewById(R.id.fl_progress), pb, tv);
            }
        });
    }

    /**
     * Picks rules like checkBonusRules, but with one difference: a type-1 rule is used even when
     * finished, and its area is set INVISIBLE, which keeps its space, instead of shown. If neither
     * rule exists, the view is left untouched. For example, labelAmount 6 and currentLabelAmount 2
     * gives progress 2 of 6 and "抽取4次，提现…元".
     */
    private void tryProcessPopupProgress(View view, ProgressBar pb, TextView tv) {
        mApi.getBonusRuleList(new SimpleCallback<LotteryBonusRuleBean>(LotteryBonusRuleBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<LotteryBonusRuleBean>> data) {
                super.onListSuccess(data);
                LotteryBonusRuleBean bean6 = null;
                LotteryBonusRuleBean bean6_25 = null;
                for (LotteryBonusRuleBean bean : data.getData()) {
                    if (bean == null) continue;
                    if (bean.getType() == 1) {
                        bean6_25 = bean;
                    } else if (bean.getType() == 2) {
                        bean6 = bean;
                    }
                }
                if (bean6 != null && bean6.getCurrentLabelAmount() < bean6.getLabelAmount()) {
                    pb.setMax(bean6.getLabelAmount());
                    pb.setProgress(bean6.getCurrentLabelAmount());
                    tv.setText(String.format("抽取%d次，提现%s元", (bean6.getLabelAmount() - bean6.getCurrentLabelAmount()), BigDecimalUtils.currencyFormatNew2(BigDecimal.valueOf(bean6.getBonus()))));
                    view.setVisibility(View.VISIBLE);
                    return;
                }
                if (bean6_25 != null) {
                    pb.setMax(bean6_25.getLabelAmount());
                    pb.setProgress(bean6_25.getCurrentLabelAmount());
                    tv.setText(String.format("抽取%d次，提现%s元", (bean6_25.getLabelAmount() - bean6_25.getCurrentLabelAmount()), BigDecimalUtils.currencyFormatNew2(BigDecimal.valueOf(bean6_25.getBonus()))));
                    if (bean6_25.getCurrentLabelAmount() >= bean6_25.getLabelAmount()) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });
    }

    @NeedLogin
    private void needLoginPublish(String code) {
        // Woven form: the NeedLogin aspect runs publishAfterLogin when logged in, or after a login.
        try {
            // Builds the runtime join point from the static part made in the static block, with
            // this fragment as target and code as the argument.
            JoinPoint joinPoint = Factory.makeJP(sNeedLoginPublishPart, this, this, code);
            NeedLoginAspect aspect = NeedLoginAspect.aspectOf();
            // The closure carries the fragment, the code and the join point, so the aspect can
            // later proceed into publishAfterLogin with them.
            Object[] state = {this, code, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new NeedLoginPublishClosure(state).linkClosureAndJoinPoint(69648);
            // The NeedLogin annotation is read by reflection, so this lookup's name and String
            // parameter must keep matching the method; a rename would throw at runtime and be
            // rethrown below.
            Annotation annotation = ShopLuckDrawDetailFragment.class.getDeclaredMethod("needLoginPublish", String.class)
                    .getAnnotation(NeedLogin.class);
            aspect.aroundJoinPoint(proceedingJoinPoint, (NeedLogin) annotation);
        } catch (Throwable throwable) {
            // Any failure, including a checked one thrown by the aspect, propagates unwrapped
            // through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Built once when the class loads and reused for every call to needLoginPublish.
     */
    private static JoinPoint.StaticPart sNeedLoginPublishPart;

    static {
        Factory factory = new Factory("ShopLuckDrawDetailFragment.java", ShopLuckDrawDetailFragment.class);
        // The signature describes needLoginPublish: private ("2") modifiers, one String parameter
        // named code, void return.
        sNeedLoginPublishPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "needLoginPublish", "com.brirelio.shopmodule.ui.ShopLuckDrawDetailFragment",
                        "java.lang.String", "code", "", "void"), 686);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Static, so the fragment is passed in explicitly. It refetches the detail because the
     * now-logged-in account may already hold codes, then re-runs the stage check on fresh data
     * before publishing.
     */
    static final void publishAfterLogin(ShopLuckDrawDetailFragment fragment, String code, JoinPoint joinPoint) {
        fragment.dismissPopup();
        fragment.mApi.getLotteryProductsDetail(fragment.lotteryId, new SimpleCallback<LotteryBean>(LotteryBean.class) {
            @Override
            public void onSuccess(PageResponse<LotteryBean> data) {
                super.onSuccess(data);
                fragment.mLotteryBean = data.getData();
                fragment.processCode(data.getData());

                LotteryCodePopup.Type type = fragment.getCurrentType();
                if (type == LotteryCodePopup.Type.NORMAL || type == LotteryCodePopup.Type.LAST) {
                    // 弹窗提示录码成功，是否已完成
                    fragment.tryPublish(type, code);
                } else if (type == LotteryCodePopup.Type.FINISH) {
                    // Only FINISH gets a toast; NO_LOGIN or UNKNOWN after the refetch end without
                    // feedback.
                    fragment.showToast("您已经参与过");
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                fragment.showToast(error);
            }
        });
    }

    /**
     * Set on the first back attempt with a loaded bean, so the retention popups appear at most
     * once and later back presses leave normally.
     */
    boolean isRetain = false;

    @Override
    public void onLeftClick(View v) {
        if (isRetain) {
            super.onLeftClick(v);
            return;
        }
        // With no bean loaded the screen closes straight away and isRetain stays false.
        if (mLotteryBean != null) {
            List<String> list = mLotteryBean.getLabels();
            int any = mLotteryBean.getMostLotteryLabelAmount();
            int current = list == null ? 0 : list.size();
            isRetain = true;
            // Holding six or more codes skips the retention popups and leaves immediately.
            if (current >= 6) {
                super.onLeftClick(v);
                return;
            }
            // No codes yet, or a zero maximum, gets the no-card popup; otherwise the has-card
            // popup is shown. Both popups' confirm starts another draw.
            if (list == null || list.size() <= 0 || any <= 0) {
                // 没有卡劝退
                LotteryRetainNoCardPopup.show(getAttachActivity(), mLotteryBean, new LotteryRetainNoCardPopup.NoCardPopupListener() {
                    @Override
                    public void onConfirm() {
                        // 再次获取广告
                        requestAd();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                // 有卡劝退
                LotteryRetainHasCardPopup.show(getAttachActivity(), mLotteryBean, new LotteryRetainHasCardPopup.HasCardPopupListener() {
                    @Override
                    public void onConfirm() {
                        // 再次获取广告
                        requestAd();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } else {
            super.onLeftClick(v);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The first back press is consumed and routed through onLeftClick so the retention popup
        // can appear; once isRetain is set, back is handled normally.
        if (isRetain) {
            return super.onBackPressed();
        }
        onLeftClick(null);
        return true;
    }
}
