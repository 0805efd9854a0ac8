/*
 * Shows the current user's profile page: initView sizes and binds views, then initData and
 * onResume fetch member info and unread counts, which fill the header, counters, VIP banner and
 * message badge. Bus events received in onMsgEvent trigger reloads, clearing on logout,
 * limited-mode visibility and badge updates. Taps reach onClick, which hands its body
 * onClick_aroundBody0 to NeedLoginAspect as a closure; that body dispatches by view id to web
 * pages, routers and three id helpers. The share and rank entries pass through SingleClickAspect
 * as well, and share also through NeedLoginAspect, each stage wrapped in an AroundClosure holding
 * the fragment and join point.
 */
package com.brirelio.usermodule.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.baselib.aop.SingleClickAspect;
import com.brirelio.baselib.dialog.WaitLoadingHelper;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.MoeDrawableUtils;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.aop.NeedLoginAspect;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.bean.users.ProfileCenter;
import com.brirelio.basemodule.event.DataChangeEvent;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.BaseFragment;
import com.brirelio.basemodule.fragment.listener.RefreshFragmentListener;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebFragment;
import com.brirelio.basemodule.helper.SizeHelper;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.manager.UpdateManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.basemodule.widget.text.CommonTextView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.umeng.UmengOpen;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.helper.MessageHelper;
import com.brirelio.usermodule.helper.UserHelper;
import com.brirelio.usermodule.ui.vip.VipDetailFragment;
import com.lihang.ShadowLayout;

import io.github.telbevel.theme.MultiTheme;
import io.github.telbevel.theme.ThemeUtils;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MineV2Fragment extends BaseFragment<BaseActivity> implements RefreshFragmentListener {

    public static final String TAG = "mineFragment";

    // Cached annotations and join point descriptors used by the woven aspects
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    private static Annotation ajc$anno$2;
    private static Annotation ajc$anno$3;
    /**
     * Static parts are built once in the static initializer, so each call only has to create its
     * per-call JoinPoint from them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // Runs at class load, so ajc$tjp_0 to ajc$tjp_2 are set before any instance can reach
        // onClick, trySharePage or tryRankPage.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Each makeSJP records a method-execution signature: modifiers, name, declaring type,
        // parameter types and names, exceptions and return type.
        Factory factory = new Factory("MineV2Fragment.java", MineV2Fragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brirelio.usermodule.ui.MineV2Fragment",
                        "android.view.View", "view", "", "void"), 339);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trySharePage", "com.brirelio.usermodule.ui.MineV2Fragment", "", "", "",
                        "void"), 402);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "tryRankPage", "com.brirelio.usermodule.ui.MineV2Fragment", "", "", "",
                        "void"), 407);
    }

    public static MineV2Fragment newInstance() {
        return new MineV2Fragment();
    }

    /**
     * Each array is read as [0] width and [1] height; being static final, they are computed once
     * from SCREEN_WIDTH at class load and are not recomputed later.
     */
    protected static final int[] BACKGROUND_SIZE = SizeHelper.resize(SCREEN_WIDTH, 375, 200);
    protected static final int[] SHARE_SIZE = SizeHelper.resize(SCREEN_WIDTH, 375, 50);
    protected static final int[] BACKGROUND_VIP_SIZE = SizeHelper.resize(SCREEN_WIDTH - DisplayUtils.dp2px(20), 355, 60);
    /**
     * Half of the screen width minus 45dp, truncated to int; for example, with a width of 1080px
     * and dp2px(45) returning 135, (1080 - 135) / 2 = 472.5 becomes 472.
     */
    protected static final int[] FURNACE_SIZE = SizeHelper.resize((int) ((SCREEN_WIDTH - DisplayUtils.dp2px(45)) * 1.0f / 2), 165, 80);

    @Override
    protected void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
    }

    @Override
    protected void configCustomView() {
        // Picks day or night icons from the current app theme and reloads the VIP banner, so a
        // theme change keeps these images in step.
        super.configCustomView();
        // 2016 is the night theme id
        boolean isDarkTheme = MultiTheme.getAppTheme() == 2016;
        mMoreHelper.setImageResource(isDarkTheme ? R.drawable.user_ic_mine_more_help_night : R.drawable.user_ic_mine_more_help);
        mMoreSetting.setImageResource(isDarkTheme ? R.drawable.user_ic_mine_more_setting_night : R.drawable.user_ic_mine_more_setting);
        mMoreAddress.setImageResource(isDarkTheme ? R.drawable.user_ic_mine_more_address_night : R.drawable.user_ic_mine_more_address);
        mMoreUpdate.setImageResource(isDarkTheme ? R.drawable.user_ic_mine_more_update_night : R.drawable.user_ic_mine_more_update);
        changeVip();

        // The same Drawable instance is set as the background of all three publish layouts.
        Drawable itemBackground = ThemeUtils.getDrawableWithResId(getAttachActivity(), R.drawable.user_bg_mine_publish);
        mOutputLayout.setBackground(itemBackground);
        mOutputAwardLayout.setBackground(itemBackground);
        mSaySomeLayout.setBackground(itemBackground);

        int tintColor = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color);
        // Tinted with the theme's secondary text color and placed in the end (right) slot of each
        // count view, shared by all three.
        Drawable tipsDrawable = MoeDrawableUtils.tint(getAttachActivity(), R.drawable.user_ic_mine_publish_tips_more, tintColor).mutate();
        mOutputCount.setCompoundDrawablesWithIntrinsicBounds(null, null, tipsDrawable, null);
        mOutputAwardCount.setCompoundDrawablesWithIntrinsicBounds(null, null, tipsDrawable, null);
        mSaySomeCount.setCompoundDrawablesWithIntrinsicBounds(null, null, tipsDrawable, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_v2mine;
    }

    protected ImageView mHeadBackground;
    protected ImageView mHeadBackgroundMask;
    protected FrameLayout mVipBackgroundLayout;
    protected ImageView mVipBackground;
    protected FrameLayout mSmelterLayout, mIntegralLayout, mShareLayout, mRankLayout;
    protected FrameLayout mOutputLayout, mOutputAwardLayout, mSaySomeLayout;
    protected ImageView mContactImageView;
    protected UserImageView mHeaderView;
    protected CommonTextView mNickName;
    protected TextView mBriefView;
    protected TextView mBadgeView, mWaitPayBadge;
    TextView mOutputCount, mOutputAwardCount, mSaySomeCount;
    protected TextView mCabinetView, mBalanceView, mBalanceDescView;
    protected TextView mCouponView, mVipPriceView;
    protected ImageView mMemberTypeView;
    protected ImageView mMoreHelper, mMoreSetting, mMoreAddress, mMoreUpdate;

    protected ShadowLayout mTopItemLayout;

    /**
     * Created with this fragment when the instance is built and used by getUserInfo;
     * getUnreadMessage creates its own UserApi instead.
     */
    UserApi mApi = UserApi.create(this);

    @Override
    protected void initView() {
        mHeadBackground = (ImageView) findViewById(R.id.iv_header_background);
        mHeadBackgroundMask = (ImageView) findViewById(R.id.iv_header_mask);
        // Header image and mask get the same size, so the mask covers the background exactly.
        ViewUtils.setViewParams(mHeadBackground, BACKGROUND_SIZE[0], BACKGROUND_SIZE[1]);
        ViewUtils.setViewParams(mHeadBackgroundMask, BACKGROUND_SIZE[0], BACKGROUND_SIZE[1]);

        mVipBackgroundLayout = (FrameLayout) findViewById(R.id.fl_mine_vip_background);
        mVipBackground = (ImageView) findViewById(R.id.iv_mine_vip_background);
        ViewUtils.setViewParams(mVipBackground, BACKGROUND_VIP_SIZE[0], BACKGROUND_VIP_SIZE[1]);
        ViewUtils.setViewParams(mVipBackgroundLayout, BACKGROUND_VIP_SIZE[0], BACKGROUND_VIP_SIZE[1]);

        ViewUtils.setViewParams(findViewById(R.id.fl_my_integral), FURNACE_SIZE[0], FURNACE_SIZE[1]);
        ViewUtils.setViewParams(findViewById(R.id.fl_my_smelter), FURNACE_SIZE[0], FURNACE_SIZE[1]);

        ViewUtils.setViewParams(findViewById(R.id.iv_share_group), SHARE_SIZE[0], SHARE_SIZE[1]);

        // The same view sized just above; taps on it open UmengOpen in onClick_aroundBody0.
        mContactImageView = (ImageView) findViewById(R.id.iv_share_group);
        mSmelterLayout = (FrameLayout) findViewById(R.id.fl_my_smelter);
        mIntegralLayout = (FrameLayout) findViewById(R.id.fl_my_integral);
        mShareLayout = (FrameLayout) findViewById(R.id.fl_my_share);
        mRankLayout = (FrameLayout) findViewById(R.id.fl_my_rank);

        // Four entries share one row: the screen width minus 35dp, split four ways and truncated;
        // for example, with 1080px and dp2px(35) returning 105, (1080 - 105) / 4 = 243.75 becomes
        // 243.
        int itemWidth = (int) ((SCREEN_WIDTH - DisplayUtils.dp2px(35)) * 1.0f / 4);
        // Only index 1 (height) is used; width stays itemWidth. These calls run after the
        // FURNACE_SIZE calls above on fl_my_integral and fl_my_smelter, so those two keep this
        // quarter-row size.
        int[] itemSize = SizeHelper.resize(itemWidth, 85, 60);
        ViewUtils.setViewParams(mIntegralLayout, itemWidth, itemSize[1]);
        ViewUtils.setViewParams(mShareLayout, itemWidth, itemSize[1]);
        ViewUtils.setViewParams(mRankLayout, itemWidth, itemSize[1]);
        ViewUtils.setViewParams(mSmelterLayout, itemWidth, itemSize[1]);

        mOutputLayout = (FrameLayout) findViewById(R.id.fl_mine_output);
        mOutputAwardLayout = (FrameLayout) findViewById(R.id.fl_mine_output_award);
        mSaySomeLayout = (FrameLayout) findViewById(R.id.fl_mine_say_some);


        mHeaderView = (UserImageView) findViewById(R.id.iv_mine_header);
        mNickName = (CommonTextView) findViewById(R.id.tv_nickname);
        mBriefView = (TextView) findViewById(R.id.tv_mine_brief_introduction);
        mBadgeView = (TextView) findViewById(R.id.tv_msg_badge);
        mWaitPayBadge = findViewById(R.id.tv_order_wait_num);

        mOutputCount = findViewById(R.id.tv_mine_output);
        mOutputAwardCount = findViewById(R.id.tv_mine_output_award);
        mSaySomeCount = findViewById(R.id.tv_mine_say_some);
        mVipPriceView = findViewById(R.id.tv_mine_vip_open_button);

        mCabinetView = (TextView) findViewById(R.id.tv_cabinet);
        mBalanceView = (TextView) findViewById(R.id.tv_balance);
        mBalanceDescView = findViewById(R.id.tv_balance_desc);
        mCouponView = (TextView) findViewById(R.id.tv_coupon);
        mMemberTypeView = (ImageView) findViewById(R.id.iv_user_member_type);

        mMoreHelper = (ImageView) findViewById(R.id.iv_mine_more_help);
        mMoreUpdate = (ImageView) findViewById(R.id.iv_mine_more_update);
        mMoreAddress = (ImageView) findViewById(R.id.iv_mine_more_address);
        mMoreSetting = (ImageView) findViewById(R.id.iv_mine_more_setting);

        mTopItemLayout = findViewById(R.id.sl_top_layout);
        // The color is read once here; onThemeChanged reapplies it so the shadow layout follows
        // theme switches.
        mTopItemLayout.setLayoutBackground(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_background_color));

        IAppConfigService appConfigService = RouterHelper.getAppRouter().getAppConfigService();
        // Without the config service, the three views keep the visibility set in the layout; with
        // lottery open, the top items and center block hide and the message entry shows.
        if (appConfigService != null) {
            findViewById(R.id.ll_top_item).setVisibility(appConfigService.hasLotteryOpen() ? View.GONE : View.VISIBLE);
            findViewById(R.id.ll_yfs_center).setVisibility(appConfigService.hasLotteryOpen() ? View.GONE : View.VISIBLE);
            findViewById(R.id.fl_mine_msg).setVisibility(appConfigService.hasLotteryOpen() ? View.VISIBLE : View.GONE);
        }


        // Needs mSmelterLayout, so it must stay after the lookups above.
        checkLimited();

        // Registers these ids with the base fragment; each tap is expected to reach onClick, so
        // every id here needs a branch in onClick_aroundBody0 or one of the click helpers.
        setOnClickListener(R.id.tv_mine_edit_info, R.id.fl_mine_msg);
        setOnClickListener(R.id.ll_cabinet, R.id.ll_balance, R.id.ll_coupon, R.id.fl_my_smelter, R.id.fl_my_integral, R.id.fl_my_share, R.id.fl_my_rank);
        setOnClickListener(R.id.fl_mine_vip_background, R.id.iv_share_group);
        setOnClickListener(R.id.fl_mine_output, R.id.fl_mine_output_award, R.id.fl_mine_say_some);
        setOnClickListener(R.id.ll_mine_order_all, R.id.ll_mine_order_wait_pay, R.id.ll_mine_order_wait_use, R.id.ll_mine_order_after);
        setOnClickListener(R.id.ll_mine_more_help, R.id.ll_mine_more_my_address, R.id.ll_mine_more_update, R.id.ll_mine_more_setting);
    }

    private void checkLimited() {
        // Both branches set visibility explicitly, so a repeat call after the limited flag changes
        // can hide or restore the balance and publish views.
        mSmelterLayout.setBackgroundResource(R.drawable.user_bg_mine_furnace);
        if (LoginManager.getInstance().isLimited()) {
            findViewById(R.id.v_balance_split).setVisibility(View.GONE);
            findViewById(R.id.ll_balance).setVisibility(View.GONE);
            findViewById(R.id.ll_mine_publish_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.v_balance_split).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_balance).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_mine_publish_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        getUserInfo();
        getUnreadMessage();
        // Fixed caption under the balance amount, set once here rather than in each user-info
        // response.
        mBalanceDescView.setText("萌币");
    }

    @Override
    public void onResume() {
        // Refetches only while isLoading() is true, and does so before the superclass resume runs.
        if (isLoading()) {
            getUserInfo();
            getUnreadMessage();
        }
        super.onResume();
    }

    private void changeVip() {
        // Reads VIP state from LoginManager, so the banner reflects fresh data only when called
        // after setMemberInfo.
        int vipBackgroundId = LoginManager.getInstance().isVip() ? R.drawable.user_background_mine_vip_open : R.drawable.user_background_mine_vip_normal;
        OssImageLoader.loadResImage(mVipBackground, vipBackgroundId, BACKGROUND_VIP_SIZE[0], BACKGROUND_VIP_SIZE[1]);
    }

    private void getUserInfo() {
        // Guests get no request; their header keeps what it shows, such as the cleared state from
        // setVoidInfo.
        if (!LoginManager.getInstance().isLogin()) {
            return;
        }
        mApi.getMeInfo(new SimpleCallback<MemberInfoBean>(MemberInfoBean.class) {
            @Override
            public void onSuccess(PageResponse<MemberInfoBean> response) {
                super.onSuccess(response);
                MemberInfoBean bean = response.getData();
                // A success with no data leaves every view unchanged.
                if (bean == null) {
                    return;
                }
                // Stored first because isVip and changeVip below read LoginManager; moving this
                // line later would show the previous member's VIP state.
                LoginManager.getInstance().setMemberInfo(bean);

                mCabinetView.setText(String.valueOf(bean.getPickupAmount()));
                mCouponView.setText(String.valueOf(bean.getMemberCardCount()));

                // The balance is wrapped in a BigDecimal and passed through the app's currency
                // formatter before display.
                mBalanceView.setText(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(bean.getBalance())));
                // A missing profile leaves nickname, signature, avatar and header background as
                // they were.
                if (bean.getProfile() != null) {
                    setUserInfo(bean.getProfile());
                }

                if (bean.getMember() != null) {
                    ProfileCenter profileCenter = bean.getMember().getProfileCenter();
                    if (profileCenter != null) {
                        mOutputCount.setText(NumberUtils.format(profileCenter.getResellingCount(), "0"));
                        mOutputAwardCount.setText(NumberUtils.format(profileCenter.getProfileActivityCount(), "0"));
                        mSaySomeCount.setText(NumberUtils.format(profileCenter.getPostCount(), "0"));
                        // The VIP button text places the formatted monthly price into a fixed
                        // template.
                        mVipPriceView.setText(String.format("¥%s开通", BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(profileCenter.getVipMonthlyPrice()))));
                    }
                }

                boolean isVip = LoginManager.getInstance().isVip();
                changeVip();

                UserHelper.INSTANCE.setUserMemberType(mMemberTypeView);
                // VIP members do not see the price button; others do.
                mVipPriceView.setVisibility(isVip ? View.GONE : View.VISIBLE);
                UserHelper.INSTANCE.setWaitPayBadge(mWaitPayBadge);
                // onMsgEvent answers this event by running checkLimited, so the balance and
                // publish views are updated after each member-info load.
                MsgEvent.create("app_event_check_limited").post();
            }


            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
            }
        });
    }

    private void getUnreadMessage() {
        // Instead of setting the badge here, the total is posted as a DataChangeEvent of type
        // type_user_message, which the matching branch of onMsgEvent turns into setMsgBadge.
        MessageHelper.INSTANCE.getMsgCount(UserApi.create(this), true,
                data -> DataChangeEvent.create("type_user_message", "", MessageHelper.INSTANCE.getUnViewedTotalCount(data)).post());
    }

    private void setUserInfo(ProfileBean data) {
        // The header uses a 75dp radius here and a 108dp radius in setVoidInfo.
        int radius = DisplayUtils.dp2px(75);
        // Loads the profile background image at the header size, passing user_bg_space_header as
        // the default resource.
        OssImageLoader.loadImageBackground(mHeadBackground, data.getBgImgUrl(), BACKGROUND_SIZE[0], BACKGROUND_SIZE[1], R.drawable.user_bg_space_header);

        mHeaderView.loadAvatarImage(data, radius);
        mHeaderView.loadPendantImage(data, radius);

        mNickName.setText(data.getNickname());
        mBriefView.setText(data.getSignature());
    }

    private void setVoidInfo() {
        int radius = DisplayUtils.dp2px(108);

        // An empty avatar source and a null pendant reset the header image after logout.
        mHeaderView.loadAvatarImage("", radius);
        mHeaderView.loadPendantImage(null, radius);

        mNickName.setText("");
        // Also drops any drawables attached to the nickname view.
        mNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mBriefView.setText("");
    }

    /**
     * The click body, run only when NeedLoginAspect proceeds through the onClick closure. Ids with
     * their own branch act directly; every other id falls to the three helpers.
     */
    static final void onClick_aroundBody0(MineV2Fragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.tv_mine_edit_info) {
            RouterHelper.getUserRouter().goEditUserInfoFragment(fragment.getAttachActivity());
        } else if (id == R.id.fl_mine_msg) {
            SingleFragmentActivity.startActivity(fragment, MessageHomeFragment.class, null);
        } else if (id == R.id.ll_coupon) {
            FullScreenH5WebFragment.startActivity(fragment, BaseDataManager.INSTANCE.findUrls("myCards"), "");
        } else if (id == R.id.ll_balance) {
            // A missing base-data object, or one that does not allow withdrawal, leads to the
            // moe-coin shop page; only a withdrawable account opens the balance screen.
            BaseDataManager.INSTANCE.getBaseData(fragment, baseDataBean -> {
                if (baseDataBean == null) {
                    RouterHelper.getShopRouter().goShopMoeCoinFragment(fragment.getAttachActivity());
                    return;
                }
                if (baseDataBean.canWithdrawAble()) {
                    MineBalanceFragment.startActivity(fragment);
                } else {
                    RouterHelper.getShopRouter().goShopMoeCoinFragment(fragment.getAttachActivity());
                }
            });
        } else if (id == R.id.fl_my_integral) {
            // The web entries each look up their address by key in BaseDataManager and open it
            // full screen with an empty second argument.
            FullScreenH5WebFragment.startActivity(fragment, BaseDataManager.INSTANCE.findUrls("pointsMallUrl"), "");
        } else if (id == R.id.ll_cabinet) {
            FullScreenH5WebFragment.startActivity(fragment, BaseDataManager.INSTANCE.findUrls("myPickups"), "");
        } else if (id == R.id.fl_my_smelter) {
            FullScreenH5WebFragment.startActivity(fragment, BaseDataManager.INSTANCE.findUrls("mySmelter"), "");
        } else if (id == R.id.fl_my_share) {
            fragment.trySharePage();
        } else if (id == R.id.fl_my_rank) {
            fragment.tryRankPage();
        } else if (id == R.id.fl_mine_vip_background) {
            VipDetailFragment.start(fragment);
        } else if (id == R.id.iv_share_group) {
            UmengOpen.INSTANCE.open(fragment.getAttachActivity());
        } else {
            // Each helper ignores ids it does not handle, so at most one of the three acts for a
            // given id, and an id unknown to all three does nothing.
            fragment.clickMinePublish(id);
            fragment.clickMineOrder(id);
            fragment.clickMineMore(id);
        }
    }

    @NeedLogin
    @Override
    public void onClick(View v) {
        try {
            // One join point per tap, with this fragment as both this and target and the tapped
            // view as the argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            NeedLoginAspect aspect = NeedLoginAspect.aspectOf();
            // The order fragment, view, join point is the order in which the closure reads its
            // state.
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new MineV2Fragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection on the first call only and then reused
            // from the static field.
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = MineV2Fragment.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(NeedLogin.class);
                ajc$anno$0 = annotation;
            }
            // NeedLoginAspect receives the closure and the annotation and decides whether
            // onClick_aroundBody0 runs.
            aspect.aroundJoinPoint(proceedingJoinPoint, (NeedLogin) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, goes back to the caller unchanged through
            // rethrow$.
            throw rethrow$(throwable);
        }
    }

    @SingleClick
    @NeedLogin
    private void trySharePage() {
        // Share runs in two stages: NeedLoginAspect first, then SingleClickAspect inside it, then
        // the page.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            NeedLoginAspect aspect = NeedLoginAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // Closure5 runs trySharePage_aroundBody4, so the single-click stage is reached only
            // after the login stage proceeds.
            ProceedingJoinPoint proceedingJoinPoint = new MineV2Fragment$AjcClosure5(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$2;
            if (annotation == null) {
                // Both annotations come from the same trySharePage method but are cached
                // separately: NeedLogin in ajc$anno$2, SingleClick in ajc$anno$1.
                annotation = MineV2Fragment.class.getDeclaredMethod("trySharePage").getAnnotation(NeedLogin.class);
                ajc$anno$2 = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (NeedLogin) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void trySharePage_aroundBody2(MineV2Fragment fragment, JoinPoint joinPoint) {
        // The final stage, reached through Closure3 once SingleClickAspect proceeds; opens the
        // invite-friends web page.
        FullScreenH5WebFragment.startActivity(fragment, BaseDataManager.INSTANCE.findUrls("inviteFriendsUrl"), "");
    }

    // Inside the login check, applies the single-click guard before opening the share page
    static final void trySharePage_aroundBody4(MineV2Fragment fragment, JoinPoint joinPoint) {
        try {
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {fragment, joinPoint};
            // Reuses the join point made in trySharePage, so both aspects see the same call.
            ProceedingJoinPoint proceedingJoinPoint = new MineV2Fragment$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = MineV2Fragment.class.getDeclaredMethod("trySharePage").getAnnotation(SingleClick.class);
                ajc$anno$1 = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @SingleClick()
    private void tryRankPage() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new MineV2Fragment$AjcClosure7(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$3;
            if (annotation == null) {
                annotation = MineV2Fragment.class.getDeclaredMethod("tryRankPage").getAnnotation(SingleClick.class);
                ajc$anno$3 = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void tryRankPage_aroundBody6(MineV2Fragment fragment, JoinPoint joinPoint) {
        // Reached through Closure7 once SingleClickAspect proceeds; opens the lucky-list web page.
        FullScreenH5WebFragment.startActivity(fragment, BaseDataManager.INSTANCE.findUrls("luckyListUrl"), "");
    }


    // Output list type: 1 reselling, 2 activities, 3 posts
    private void clickMinePublish(int id) {
        if (id == R.id.fl_mine_output) {
            RouterHelper.getShopRouter().goShopMyOutputFragment(getAttachActivity(), 1);
        } else if (id == R.id.fl_mine_output_award) {
            RouterHelper.getShopRouter().goShopMyOutputFragment(getAttachActivity(), 2);
        } else if (id == R.id.fl_mine_say_some) {
            RouterHelper.getShopRouter().goShopMyOutputFragment(getAttachActivity(), 3);
        }
    }


    private void clickMineOrder(int id) {
        if (id == R.id.ll_mine_order_all) {
            // Each order tab opens its own transaction list through UserHelper.
            UserHelper.INSTANCE.goTransactions(this);
        } else if (id == R.id.ll_mine_order_wait_pay) {
            UserHelper.INSTANCE.goPendingTransactions(this);
        } else if (id == R.id.ll_mine_order_wait_use) {
            UserHelper.INSTANCE.goPaidTransactions(this);
        } else if (id == R.id.ll_mine_order_after) {
            UserHelper.INSTANCE.goRefundedTransactions(this);
        }
    }

    private void clickMineMore(int id) {
        if (id == R.id.ll_mine_more_setting) {
            RouterHelper.getUserRouter().goUserSettingFragment(getAttachActivity());
        } else if (id == R.id.ll_mine_more_help) {
            // Without an IM service, the help entry does nothing.
            IImService service = RouterHelper.getImRouter().getImService();
            if (service != null) {
                // Opens a one-to-one chat with a fixed peer id and display title.
                service.startDefaultC2CActivity("5473", "客服");
            }
        } else if (id == R.id.ll_mine_more_my_address) {
            UserHelper.INSTANCE.goAddress(this);
        } else if (id == R.id.ll_mine_more_update) {
            checkUpdate();
        }
    }

    private void checkUpdate() {
        // The loading dialog goes up before the check; the callback below is what takes it down.
        WaitLoadingHelper.instance.showLoading(getAttachActivity(), "检查中", true);
        UpdateManager.create(getAttachActivity()).checkVersion(getAttachActivity(), resultMessage -> {
            // Dismissed on every result; a toast follows only when the result message is
            // non-empty.
            WaitLoadingHelper.instance.dismiss();
            if (!TextUtils.isEmpty(resultMessage)) {
                showToast(resultMessage);
            }
        });
    }


    private void setMsgBadge(long msgCount) {
        // For example, 0 or a negative count hides the badge, 42 shows "42", and 150 shows "99+".
        if (msgCount <= 0) {
            mBadgeView.setVisibility(View.GONE);
        } else if (msgCount <= 99) {
            mBadgeView.setVisibility(View.VISIBLE);
            mBadgeView.setText(String.valueOf(msgCount));
        } else {
            mBadgeView.setVisibility(View.VISIBLE);
            mBadgeView.setText("99+");
        }
    }

    @Override
    public void onMsgEvent(MsgEvent event) {
        super.onMsgEvent(event);
        // Events are matched by name first; the DataChangeEvent branch is reached only when none
        // of the names match.
        if (event.getEvent().equals("login_event_login")) {
            getUserInfo();
        } else if (event.getEvent().equals("login_event_logout")) {
            // Logout clears the header and hides the badge by passing a zero count.
            setVoidInfo();
            setMsgBadge(0);
        } else if (event.getEvent().equals("app_event_check_limited")) {
            checkLimited();
        } else if (event.getEvent().equals("user_event_refresh")) {
            getUserInfo();
        } else if (event.getEvent().equals("push_system_event")) {
            // System push events are not handled here
        } else if (event instanceof DataChangeEvent) {
            DataChangeEvent dataChangeEvent = (DataChangeEvent) event;
            if (TextUtils.equals(dataChangeEvent.getType(), "type_user_message")) {
                setMsgBadge(dataChangeEvent.getCount());
            }
        }
    }

    @Override
    public void clickToRefresh() {
        // Pull-to-refresh reloads member info only; the unread count is not refetched here.
        getUserInfo();
    }

    @Override
    public void onThemeChanged(int theme) {
        super.onThemeChanged(theme);
        // Reapplies the theme color that initView read once, so the top layout follows the new
        // theme.
        mTopItemLayout.setLayoutBackground(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_background_color));
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * The unchecked cast to T lets any Throwable leave without a throws clause; the
     * RuntimeException return type lets callers write throw rethrow$(t) so the catch block ends in
     * a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
