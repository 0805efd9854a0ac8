/*
 * Builds the user's own page: it sizes the header, the VIP card and a row of four cards from the
 * screen width, fills them with profile, balance and count data fetched from the server, and
 * routes taps to other pages. initViews sets every view field that the other methods use, so it
 * has to run before them. loadMemberInfo saves the fetched member info in UserInfoManager, binds
 * it, and then posts "app_event_check_limited", which onMsgEvent turns into
 * updateBalanceVisibility. The unread message count makes a similar loop: showMessageCount posts
 * an Analytics event, and onMsgEvent passes its count to updateMsgBadge. Login and logout events
 * reload or clear the header.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelio.baselib.dialog.WaitLoadingHelper;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.users.MemberBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.MsgCountBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.bean.users.ProfileCenter;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.UpdateManager;
import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.basemodule.widget.text.CommonTextView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.umeng.UmengOpen;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.helper.MessageHelper;
import com.brirelio.usermodule.helper.UserHelper;
import com.lihang.ShadowLayout;

import java.math.BigDecimal;

/**
 * 我的 v2页面
 */
public class MineFragment extends BaseFragment2<BalancePresenter> implements Refreshable {

    /**
     * Width is SCREEN_WIDTH, with the height scaled by 375:200. It is used for the header background,
     * its mask and the size the background URL is loaded at.
     */
    public static final int[] headerSize = ImageSizeUtils.computeScaledSize(SCREEN_WIDTH, 375, 200);

    static {
        ImageSizeUtils.computeScaledSize(SCREEN_WIDTH, 375, 50);
    }

    /**
     * Width is SCREEN_WIDTH minus 20dp. The same pair sizes both the VIP frame and its image in
     * initView and is passed to the image load in updateVipBackground.
     */
    public static final int[] vipBackgroundSize = ImageSizeUtils.computeScaledSize((int) (SCREEN_WIDTH - DensityUtils.dpToPx(20)), 355, 60);

    static {
        ImageSizeUtils.computeScaledSize((int) ((SCREEN_WIDTH - DensityUtils.dpToPx(45)) * 1f / 2), 165, 80);
    }

    /**
     * Its background is the theme background colour. It is set in initViews and set again in
     * onThemeChanged, so it follows theme switches.
     */
    public ShadowLayout topLayout;

    /**
     * Sized to headerSize in initViews. bindProfile loads the profile background URL into it at
     * that same size.
     */
    public ImageView headerBackgroundView; // 背景图

    /**
     * Given the same size as the background so the mask covers it exactly.
     */
    public ImageView headerMaskView; // 背景图遮罩

    public FrameLayout vipBackgroundLayout;

    /**
     * updateVipBackground picks its image from the stored VIP flag.
     */
    public ImageView vipBackgroundView;

    public UserImageView headerImage;

    public CommonTextView nicknameText; // 昵称

    /**
     * Refreshed by UserHelper.setUserMemberType after each successful profile load.
     */
    public ImageView memberTypeIcon; // 用户会员类型

    /**
     * Filled by UserHelper.setWaitPayBadge after each successful profile load.
     */
    public TextView waitPayBadgeText;

    public TextView briefIntroText; // 简介

    /**
     * updateMsgBadge hides it, shows the count, or caps it at "99+".
     */
    public TextView msgBadgeText; // 消息数量

    /**
     * Shows the member's pickup amount from the profile response.
     */
    public TextView cabinetText;

    public TextView balanceText; // 余额

    /**
     * Shows the member card count from the profile response.
     */
    public TextView couponText;

    /**
     * Set to a fixed label in loadData, not from the server.
     */
    public TextView balanceDescText;

    /**
     * Hidden together with the balance entry when the user is limited, and shown again otherwise.
     */
    public LinearLayout outputLayout;

    /**
     * This card and the next three get the same width and height in initViews and one shared
     * background in applyStatusBarMode.
     */
    public FrameLayout shareGroupLayout;

    public FrameLayout smelterLayout;

    public FrameLayout shareLayout;

    public FrameLayout rankLayout;

    /**
     * This text and the next two show counts from ProfileCenter, each with the same tinted arrow
     * on its right.
     */
    public TextView outputText;

    public TextView outputAwardText;

    public TextView saySomeText;

    /**
     * These eight icons switch between day and night drawables in applyStatusBarMode.
     */
    public ImageView orderAllIcon;

    public ImageView orderPayIcon;

    public ImageView orderUseIcon;

    public ImageView orderAfterIcon;

    public ImageView helpIcon;

    public ImageView updateIcon;

    public ImageView addressIcon;

    public ImageView settingIcon;

    /**
     * Its label carries the monthly VIP price, and it is hidden once the stored user is a VIP.
     */
    public TextView vipOpenButton;

	public static MineFragment newInstance() {
		return new MineFragment();
	}

	/**
	 * Owned by this fragment and used for the profile request. loadMessageCount creates a separate
	 * UserApi for its own call.
	 */
	public UserApi presenter = UserApi.createWithOwner(this);

    @Override
    public void refresh() {
        // Reloads only the member info; the message count is not fetched here.
        loadMemberInfo();
    }

	@Override
	public void initViews() {
		headerBackgroundView = (ImageView) findViewById(R.id.iv_header_background);
		headerMaskView = (ImageView) findViewById(R.id.iv_header_mask);
        // The background and its mask get identical sizes so the mask lines up over the image.
        ViewUtils.setSize(headerBackgroundView, headerSize[0], headerSize[1]);
        ViewUtils.setSize(headerMaskView, headerSize[0], headerSize[1]);

		vipBackgroundLayout = (FrameLayout) findViewById(R.id.fl_mine_vip_background);
        vipBackgroundView = (ImageView) findViewById(R.id.iv_mine_vip_background);
        // The frame and its image share vipBackgroundSize, the same size updateVipBackground loads
        // at.
        ViewUtils.setSize(vipBackgroundView, vipBackgroundSize[0], vipBackgroundSize[1]);
		ViewUtils.setSize(vipBackgroundLayout, vipBackgroundSize[0], vipBackgroundSize[1]);

		smelterLayout = (FrameLayout) findViewById(R.id.fl_my_smelter);
        shareGroupLayout = (FrameLayout) findViewById(R.id.fl_my_share_group);
        shareLayout = (FrameLayout) findViewById(R.id.fl_my_share);
        rankLayout = (FrameLayout) findViewById(R.id.fl_my_rank);

        // Four equal cards share the row. The width is SCREEN_WIDTH minus 35dp, split by 4 and
        // truncated. For example, with SCREEN_WIDTH 1080 and 35dp as 105px, (1080 - 105) / 4 = 243.75
        // becomes 243.
        int width = (int) ((SCREEN_WIDTH - DensityUtils.dpToPx(35)) * 1f / 4);
        // Only size[1] is used below, so each card keeps the truncated width computed above.
        int[] size = ImageSizeUtils.computeScaledSize(width, 85, 60);

        ViewUtils.setSize(shareGroupLayout, width, size[1]);
        ViewUtils.setSize(shareLayout, width, size[1]);
        ViewUtils.setSize(rankLayout, width, size[1]);
        ViewUtils.setSize(smelterLayout, width, size[1]);

		outputLayout = (LinearLayout) findViewById(R.id.ll_mine_output_layout);
		FrameLayout outputFrame = (FrameLayout) findViewById(R.id.fl_mine_output);
		FrameLayout outputAwardFrame = (FrameLayout) findViewById(R.id.fl_mine_output_award);
		FrameLayout saySomeFrame = (FrameLayout) findViewById(R.id.fl_mine_say_some);


		headerImage = (UserImageView) findViewById(R.id.iv_mine_header);
		nicknameText = (CommonTextView) findViewById(R.id.tv_nickname);
		memberTypeIcon = (ImageView) findViewById(R.id.iv_user_member_type);
		briefIntroText = (TextView) findViewById(R.id.tv_mine_brief_introduction);
		msgBadgeText = (TextView) findViewById(R.id.tv_msg_badge);
        waitPayBadgeText = (TextView) findViewById(R.id.tv_order_wait_num);
        outputText = (TextView) findViewById(R.id.tv_mine_output);
        outputAwardText = (TextView) findViewById(R.id.tv_mine_output_award);
        saySomeText = (TextView) findViewById(R.id.tv_mine_say_some);
		vipOpenButton = (TextView) findViewById(R.id.tv_mine_vip_open_button);

		cabinetText = (TextView) findViewById(R.id.tv_cabinet);
		balanceText = (TextView) findViewById(R.id.tv_balance);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        balanceDescText = (TextView) findViewById(R.id.tv_balance_desc);

        orderAllIcon = (ImageView) findViewById(R.id.iv_mine_order_all);
        orderPayIcon = (ImageView) findViewById(R.id.iv_mine_order_pay);
        orderUseIcon = (ImageView) findViewById(R.id.iv_mine_order_use);
        orderAfterIcon = (ImageView) findViewById(R.id.iv_mine_order_after);

        helpIcon = (ImageView) findViewById(R.id.iv_mine_more_help);
        updateIcon = (ImageView) findViewById(R.id.iv_mine_more_update);
        addressIcon = (ImageView) findViewById(R.id.iv_mine_more_address);
        settingIcon = (ImageView) findViewById(R.id.iv_mine_more_setting);

        topLayout = (ShadowLayout) findViewById(R.id.sl_top_layout);
        // Uses the theme's background colour attribute. onThemeChanged repeats this call.
        topLayout.setLayoutBackground(io.github.telbevel.theme.ThemeUtils.getColor(getBaseActivity(), R.attr.theme_background_color));

        // If no config service is available, these three views keep the visibility set in the
        // layout.
        IAppConfigService appConfigService = ServiceLocator.appConfig().get();
        if(appConfigService != null) {
            // With VIP enabled, the top item row and the centre block are hidden and the message
            // entry is shown. Without it, the reverse applies.
            findViewById(R.id.ll_top_item).setVisibility(appConfigService.isVipEnabled() ? View.GONE : View.VISIBLE);
            findViewById(R.id.ll_yfs_center).setVisibility(appConfigService.isVipEnabled() ? View.GONE : View.VISIBLE);
            findViewById(R.id.fl_mine_msg).setVisibility(appConfigService.isVipEnabled() ? View.VISIBLE : View.GONE);
        }

        // Applies the cached limited flag now. It is applied again whenever
        // "app_event_check_limited" arrives.
        updateBalanceVisibility();

        // Each id registered here reaches onClick, where it needs a branch either in the main
        // chain or in one of the three handlers.
        setOnClickListener(R.id.tv_mine_edit_info, R.id.fl_mine_msg);

        setOnClickListener(R.id.ll_cabinet, R.id.ll_balance, R.id.ll_coupon, R.id.fl_my_smelter, R.id.fl_my_share_group, R.id.fl_my_share,
                R.id.fl_my_rank);

        setOnClickListener(
                R.id.fl_mine_vip_background,
                R.id.iv_my_integral,
                R.id.iv_award_ticket
        );

		setOnClickListener(R.id.fl_mine_output, R.id.fl_mine_output_award, R.id.fl_mine_say_some);

        setOnClickListener(R.id.ll_mine_order_all,  R.id.ll_mine_order_wait_pay, R.id.ll_mine_order_wait_use, R.id.ll_mine_order_after);

        setOnClickListener(R.id.ll_mine_more_help, R.id.ll_mine_more_my_address,
                R.id.ll_mine_more_update, R.id.ll_mine_more_setting);
	}

    @Override
    public void applyStatusBarMode() {
        super.applyStatusBarMode();

        // The value 2016 selects the _night drawables for all eight icons below; any other theme
        // value keeps the day set.
        boolean nightMode = false;
        // The _night icon set is used only when MultiTheme.getAppTheme() returns 2016; any other value gives
        // the day icons.
        if(io.github.telbevel.theme.MultiTheme.getAppTheme() == 2016) {
            nightMode = true;
        }
        helpIcon.setImageResource(nightMode ? R.drawable.user_ic_mine_more_help_night : R.drawable.user_ic_mine_more_help);
        settingIcon.setImageResource(nightMode ? R.drawable.user_ic_mine_more_setting_night : R.drawable.user_ic_mine_more_setting);
        addressIcon.setImageResource(nightMode ? R.drawable.user_ic_mine_more_address_night : R.drawable.user_ic_mine_more_address);
        updateIcon.setImageResource(nightMode ? R.drawable.user_ic_mine_more_update_night : R.drawable.user_ic_mine_more_update);
        orderAllIcon.setImageResource(nightMode ? R.drawable.user_ic_mine_order_all_night : R.drawable.user_ic_mine_order_all);
        orderPayIcon.setImageResource(nightMode ? R.drawable.user_ic_mine_order_pay_night : R.drawable.user_ic_mine_order_pay);
        orderUseIcon.setImageResource(nightMode ? R.drawable.user_ic_mine_order_use_night : R.drawable.user_ic_mine_order_use);
        orderAfterIcon.setImageResource(nightMode ? R.drawable.user_ic_mine_order_after_night : R.drawable.user_ic_mine_order_after);

        // Rebinds the VIP image whenever the status bar mode is applied, not only after a profile
        // load.
        updateVipBackground();

        // Two drawables are loaded from the same resource: outputLayout gets its own, and the four
        // cards share the other.
        Drawable card_background = io.github.telbevel.theme.ThemeUtils.getDrawableWithResId(getBaseActivity(), R.drawable.bg_common_bg_white_r8);
        Drawable card_background_2 = io.github.telbevel.theme.ThemeUtils.getDrawableWithResId(getBaseActivity(), R.drawable.bg_common_bg_white_r8);

        outputLayout.setBackground(card_background_2);
        shareLayout.setBackground(card_background);
        shareGroupLayout.setBackground(card_background);
        smelterLayout.setBackground(card_background);
        rankLayout.setBackground(card_background);

        // The order and more sections each get a separately loaded drawable from the same
        // resource.
        findViewById(R.id.ll_order_layout).setBackground(io.github.telbevel.theme.ThemeUtils.getDrawableWithResId(getBaseActivity(), R.drawable.bg_common_bg_white_r8));

        findViewById(R.id.ll_more_layout).setBackground(io.github.telbevel.theme.ThemeUtils.getDrawableWithResId(getBaseActivity(), R.drawable.bg_common_bg_white_r8));

        int themeTextColor = io.github.telbevel.theme.ThemeUtils.getColor(getBaseActivity(), R.attr.theme_text_content_secondary_color);

        // The arrow is tinted with the secondary text colour. mutate() gives it its own state so
        // the tint does not spread to other drawables loaded from that resource.
        Drawable rightDrawable = ThemeHelper.tintDrawable(getBaseActivity(), R.drawable.user_ic_mine_publish_tips_more, themeTextColor);
        rightDrawable = rightDrawable.mutate();


        // The same arrow instance is set as the right drawable on all three count texts.
        outputText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        outputAwardText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        saySomeText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }

    /**
     * Chooses the "open" resource for a VIP and the "normal" one otherwise, and loads it at
     * vipBackgroundSize. It is called from applyStatusBarMode and after each profile load, so it
     * always reflects the value UserInfoManager holds at that moment.
     */
    public final void updateVipBackground() {
        int vipBackgroundResId;
        if (UserInfoManager.getInstance().isVip()) {
            vipBackgroundResId = R.drawable.user_background_mine_vip_open;
        } else {
            vipBackgroundResId = R.drawable.user_background_mine_vip_normal;
        }
        ImageLoader2.loadResource(vipBackgroundView, vipBackgroundResId, vipBackgroundSize[0], vipBackgroundSize[1]);
    }

    public final void updateBalanceVisibility() {
        // A limited user loses the balance split line, the balance entry and the output row. Any
        // other user has all three shown again, so the method can be called repeatedly as the flag
        // changes.
        if (UserInfoManager.getInstance().isLimited()) {
            findViewById(R.id.v_balance_split).setVisibility(View.GONE);
            findViewById(R.id.ll_balance).setVisibility(View.GONE);
            outputLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.v_balance_split).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_balance).setVisibility(View.VISIBLE);
            outputLayout.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public int getLayoutId() {
		return R.layout.user_fragment_v2mine;
	}

	@Override
	public void loadData() {
        loadMemberInfo();
        loadMessageCount();
        balanceDescText.setText("萌币");
	}

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Adds nothing to the base behaviour.
        super.onVisibilityChanged(visible);
    }

	@Override
	public void onResume() {
	    // Reloads member info and the message count only when hasLoaded() returns true, before the
	    // base onResume runs.
	    if (hasLoaded()) {
            loadMemberInfo();
            loadMessageCount();
        }
		super.onResume();
	}

    public final void loadMemberInfo() {
        // When logged out, no request is sent and the views keep whatever they already show.
        if(!UserInfoManager.getInstance().isLoggedIn()) {
            return;
        }

        presenter.getMyProfile(new TypedResponseCallback<MemberInfoBean>(MemberInfoBean.class) {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // On failure the server message is toasted and no view is changed.
                MineFragment.this.showToast(errorMessage);
            }

            @Override
            public void onSuccess(PageResponse<MemberInfoBean> response) {
                super.onSuccess(response);
                MemberInfoBean memberInfo = response.getData();
                // Null data leaves every view untouched and posts no event.
                if (memberInfo != null) {
                    // Saved before isVip() is read below, so that check uses the stored state
                    // rather than memberInfo directly.
                    UserInfoManager.getInstance().saveMemberInfo(memberInfo);

                    cabinetText.setText(String.valueOf(memberInfo.getPickupAmount()));
                    couponText.setText(String.valueOf(memberInfo.getMemberCardCount()));
                    // The balance goes through BigDecimal.valueOf before MoneyFormatter formats
                    // it.
                    balanceText.setText(MoneyFormatter.format(BigDecimal.valueOf(memberInfo.getBalance())));

                    ProfileBean profile = memberInfo.getProfile();
                    if(profile != null) {
                        // Header, avatar, nickname and signature change only when a profile is
                        // present.
                        bindProfile(profile);
                    }

                    MemberBean memberBean = memberInfo.getMember();
                    if(memberBean != null) {
                        ProfileCenter profileCenter = memberInfo.getMember().getProfileCenter();

                        // The three counts and the price label are updated only when both the
                        // member and its ProfileCenter exist, so otherwise they keep their
                        // previous values.
                        if(profileCenter != null) {
                            // 交易
                            outputText.setText(CountFormatter.format(profileCenter.getResellingCount(), "0"));

                            outputAwardText.setText(CountFormatter.format(profileCenter.getProfileActivityCount(), "0"));

                            // 说说
                            saySomeText.setText(CountFormatter.format(profileCenter.getPostCount(), "0"));

                            BigDecimal vipMonthlyPrice = BigDecimal.valueOf(profileCenter.getVipMonthlyPrice());
                            // The formatted monthly price is placed into the "¥%s开通" template.
                            vipOpenButton.setText(String.format("¥%s开通", MoneyFormatter.format(vipMonthlyPrice)));
                        }
                    }


                    boolean isVip = UserInfoManager.getInstance().isVip();

                    updateVipBackground();

                    UserHelper.INSTANCE.setUserMemberType(memberTypeIcon);
                    // Hidden for a VIP and shown for everyone else.
                    vipOpenButton.setVisibility(isVip ? View.GONE : View.VISIBLE);

                    UserHelper.INSTANCE.setWaitPayBadge(waitPayBadgeText);

                    // onMsgEvent handles this by calling updateBalanceVisibility, so the limited
                    // state is reapplied after every successful profile save.
                    MessageEvent.create("app_event_check_limited").post();
                }
            }
        });
    }

	public final void loadMessageCount() {
        // The unread count arrives in showMessageCount, which does not touch any view itself.
        MessageHelper.INSTANCE.getMsgCount(UserApi.createWithOwner(this), true, MineFragment::showMessageCount);
    }

    /**
     * Static, so it cannot reach this fragment's views. It posts an Analytics event of type
     * "type_user_message" carrying the unviewed total, and the badge changes only when onMsgEvent
     * receives that event.
     */
    public static void showMessageCount(MsgCountBean msgCountBean) {
        long count = MessageHelper.INSTANCE.getUnViewedTotalCount(msgCountBean);
        Analytics.obtain("type_user_message", "", count).post();
    }

    public final void updateMsgBadge(long count) {
        // Zero or a negative count hides the badge. A count from 1 to 99 is shown as is, for
        // example 5 becomes "5". Anything larger, for example 150, shows "99+".
        if(count <= 0) {
            msgBadgeText.setVisibility(View.GONE);
        } else if(count <= 99){
            msgBadgeText.setVisibility(View.VISIBLE);
            msgBadgeText.setText(String.valueOf(count));
        } else {
            msgBadgeText.setVisibility(View.VISIBLE);
            msgBadgeText.setText("99+");
        }
    }

	public final void bindProfile(ProfileBean profile) {
		// The avatar and VIP badge use 75dp here, while clearProfile uses 108dp.
		int headSize = DensityUtils.dpToPx(75);
        // The background URL is loaded at the full headerSize, matching the view size set in
        // initViews.
        ImageLoader2.loadUrl(headerBackgroundView, profile.getBgImgUrl(), headerSize[0], headerSize[1], R.drawable.user_bg_space_header);
        headerImage.loadAvatar(profile, headSize);
        headerImage.showVipBadge(profile, headSize);

		nicknameText.setText(profile.getNickname());
		briefIntroText.setText(profile.getSignature());

	}

	/**
	 * Resets only the avatar, VIP badge, nickname text, nickname drawables and signature. The
	 * header background, counts and balance keep their previous values.
	 */
	public final void clearProfile() {
        int headSize = DensityUtils.dpToPx(108);
	    headerImage.loadAvatarUrl("", headSize);
		headerImage.showVipBadge(null, headSize);
		nicknameText.setText("");
		nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		briefIntroText.setText("");
	}

	@Override
	public void onThemeChanged(int theme) {
        super.onThemeChanged(theme);
        // Reapplies the theme background colour to the top shadow layout after the switch, as
        // initViews does at setup.
        topLayout.setLayoutBackground(io.github.telbevel.theme.ThemeUtils.getColor(getBaseActivity(), R.attr.theme_background_color));
	}

	@Override
	public void onMsgEvent(MessageEvent event) {
		super.onMsgEvent(event);
		// The branches are tested in order, so only one of them runs for any event. An Analytics
		// event reaches its branch only if its action matches none of the strings above it.
		if (event.getAction().equals("login_event_login")) {
			loadMemberInfo();
        } else if(event.getAction().equals("login_event_logout")) {
            // On logout the header is cleared and the badge is hidden by passing 0.
            clearProfile();
            updateMsgBadge(0);
        } else if(event.getAction().equals("app_event_check_limited")) {
            updateBalanceVisibility();
        } else if(event.getAction().equals("user_event_refresh")) {
            loadMemberInfo();
        } else if (event.getAction().equals("push_system_event")) {
            // no action needed for system push events here
        } else if (event instanceof Analytics){
            Analytics analytics = (Analytics) event;
            // Only the type posted by showMessageCount updates the badge; other Analytics events
            // are ignored.
            if (TextUtils.equals(analytics.getType(), "type_user_message")) {
                updateMsgBadge(analytics.getCount());
            }
        }
	}

    @Override
    @LoginIntercept
    public void onClick(View v) {
	    // The main chain opens at most one page. Every click then also runs the three handlers
	    // below, each of which ignores ids outside its own set.
	    int viewId = v.getId();
        if (viewId == R.id.tv_mine_edit_info) {
            ServiceLocator.userRouter().openEditProfile(getBaseActivity());
        } else if (viewId == R.id.fl_mine_msg) {
            SingleFragmentActivity.startFromFragment(this, MessageHomeFragment.class, null);
        } else if (viewId == R.id.ll_cabinet) {
            FullscreenH5WebFragment.launchFromFragment(this,
                    BaseDataManager.INSTANCE.findUrls("myPickups"), "");
        } else if (viewId == R.id.ll_balance) {
            // The target page is chosen only after the base data arrives, in handleBalanceData.
            BaseDataManager.INSTANCE.getBaseData(this, this::handleBalanceData);
        } else if (viewId == R.id.ll_coupon) {
            FullscreenH5WebFragment.launchFromFragment(this,
                    BaseDataManager.INSTANCE.findUrls("myCards"), "");
        } else if (viewId == R.id.iv_my_integral) {
            FullscreenH5WebFragment.launchFromFragment(this,
                    BaseDataManager.INSTANCE.findUrls("pointsMallUrl"), "");
        } else if (viewId == R.id.iv_award_ticket) {
            ServiceLocator.pageRouter().openAwardTicket(getBaseActivity());
        } else if (viewId == R.id.fl_mine_vip_background) { // 尊享会员界面
            VipDetailFragment.launch(this);
        } else if (viewId == R.id.fl_my_smelter) { // 熔炉
            FullscreenH5WebFragment.launchFromFragment(this,
                    BaseDataManager.INSTANCE.findUrls("mySmelter"), "");
        } else if (viewId == R.id.fl_my_share) {
            trySharePage();
        } else if (viewId == R.id.fl_my_rank) { // 我的排名
            tryRankPage();
        } else if (viewId == R.id.fl_my_share_group) {
             UmengOpen.INSTANCE.open(getBaseActivity());
        }

	    handleOutputClick(viewId);

	    handleOrderClick(viewId);

        handleMoreItemClick(viewId);
    }

    /**
     * With no base data, or with withdrawal not allowed, the balance page opens. Only when
     * canWithdrawAble() returns true does the withdraw page open instead.
     */
    private void handleBalanceData(BaseDataBean baseDataBean) {

        if (baseDataBean == null) {
            ServiceLocator.pageRouter().openBalance(getBaseActivity());
            return;
        }

        if (baseDataBean.canWithdrawAble()) {
            // 提现
            ServiceLocator.pageRouter().openWithdraw(getBaseActivity());
        } else {
            ServiceLocator.pageRouter().openBalance(getBaseActivity());
        }

    }

    public final void handleMoreItemClick(int viewId) {
	    if (viewId == R.id.ll_mine_more_setting) {
	        ServiceLocator.userRouter().openSettings(getBaseActivity());
        } else if (viewId == R.id.ll_mine_more_help) { // 客服
            // If no IM service is available, tapping help does nothing.
            IImService imService = ServiceLocator.im().get();
            if(imService != null) {
                imService.sendImage("5473", "客服");
            }
        } else if (viewId == R.id.ll_mine_more_my_address) {
	        UserHelper.INSTANCE.goAddress(this);
        } else if (viewId == R.id.ll_mine_more_update) {
	        checkForUpdate();
        }
    }

    /**
     * Shows a loading dialog that showUpdateResult dismisses. The check reports its outcome
     * through that callback.
     */
    public final void checkForUpdate() {
        WaitLoadingHelper.instance.showLoading(getBaseActivity(), "检查中", true);
        UpdateManager.create(getBaseActivity()).checkUpdate(getBaseActivity(), this::showUpdateResult);
    }

    private void showUpdateResult(String updateResult) {
        // Dismisses the dialog first. A null or empty result produces no toast.
        WaitLoadingHelper.instance.dismiss();
        if (!TextUtils.isEmpty(updateResult)) {
            showToast(updateResult);
        }
    }

    /**
     * Maps each of the four order entries to its own transaction list through UserHelper.
     */
    public final void handleOrderClick(int viewId) {
        if (viewId == R.id.ll_mine_order_all) {
            UserHelper.INSTANCE.goTransactions(this);
        } else if (viewId == R.id.ll_mine_order_wait_pay) {
            UserHelper.INSTANCE.goPendingTransactions(this);
        } else if (viewId == R.id.ll_mine_order_wait_use) {
            UserHelper.INSTANCE.goPaidTransactions(this);
        } else if (viewId == R.id.ll_mine_order_after) {
            UserHelper.INSTANCE.goRefundedTransactions(this);
        }

    }

    /**
     * Each of the three count cards passes its own value, 1, 2 or 3, to openPublishList.
     */
    public final void handleOutputClick(int viewId) {
		if(viewId == R.id.fl_mine_output) {
			ServiceLocator.pageRouter().openPublishList(getBaseActivity(), 1);
		} else if(viewId == R.id.fl_mine_output_award) {
			ServiceLocator.pageRouter().openPublishList(getBaseActivity(), 2);
		} else if(viewId == R.id.fl_mine_say_some) {
			ServiceLocator.pageRouter().openPublishList(getBaseActivity(), 3);
		}
	}

	@LikeAnnotation
	@LoginIntercept
	public final void trySharePage() {
        FullscreenH5WebFragment.launchFromFragment(this,
                BaseDataManager.INSTANCE.findUrls("inviteFriendsUrl"), "");
	}

	@LikeAnnotation
	public final void tryRankPage() {
        FullscreenH5WebFragment.launchFromFragment(this,
                BaseDataManager.INSTANCE.findUrls("luckyListUrl"), "");
	}

}
