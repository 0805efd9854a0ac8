/*
 * Shows the VIP membership detail page: a header with the user's avatar, name and membership
 * state, a three-column grid of membership perks, tappable agreement links, and an open or renew
 * button that needs the agreement checkbox ticked. initView binds and sizes the views from the
 * screen width. initData fetches the perks, draws the member state from LoginManager's cached
 * data, and turns the agreement texts into clickable spans. After auto-renew is cancelled, and on
 * resume when isLoading() is true, checkMe refetches member info and stores it in LoginManager
 * before setVipInfo redraws. setVipInfo only reads that cache, so it shows fresh state only after
 * the cache is updated.
 */
package com.brirelio.usermodule.ui.vip;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseAdapter;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.VipShipBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.fragment.popup.CommonConfirmPopup;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebFragment;
import com.brirelio.basemodule.helper.SizeHelper;
import com.brirelio.basemodule.helper.TimeHelper;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.helper.UserHelper;
import com.brirelio.usermodule.ui.popup.VipGiftBagPopup;
import com.brirelio.usermodule.ui.popup.VipPayPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VipDetailFragment extends TitleBarFragment<BaseActivity> {

    /**
     * Header sizes from SizeHelper.resize with the screen width and the 375 by 228 figures. Code
     * below uses index 0 as the width and index 1 as the height.
     */
    protected static final int[] BACKGROUND_SIZE = SizeHelper.resize(SCREEN_WIDTH, 375, 228);
    protected static final int[] BACKGROUND_SUB_SIZE = SizeHelper.resize(SCREEN_WIDTH, 375, 140);


    ImageView mTopBackground;
    ImageView mTopVipBackground;
    ImageView mHeaderView;
    TextView mNameView;
    TextView mVipTime;
    LinearLayout mVipOpenLayout;
    TextView mCancelPay;
    ImageView mCheckView;
    TextView mButtonView;
    TextView mButtonSubView;
    TextView mVipInfo;
    ImageView mVipIdentify;
    ImageView mUserIdentify;
    TextView mUserPrivacy;
    TextView mPayPrivacy;
    RecyclerView mVipRecyclerView;

    /**
     * Every request in this page goes through this API object, which is created with the fragment.
     */
    UserApi mApi = UserApi.create(this);
    VipShipAdapter mVipAdapter;

    /**
     * Backing list shared with mVipAdapter. setVipShipInfo refills it in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    List<VipShipBean.ShipBean> mVipList = new ArrayList<>();


    /**
     * Opens this page inside SingleFragmentActivity with an empty argument bundle.
     */
    public static void start(Fragment fragment) {
        BundleBuilder builder = BundleBuilder.create();
        SingleFragmentActivity.startActivity(fragment, VipDetailFragment.class, builder.get());
    }



    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_vip_detail;
    }



    @Override
    protected void initView() {


        mTopBackground = (ImageView) findViewById(R.id.iv_top_bg);
        mTopVipBackground = (ImageView) findViewById(R.id.iv_top_sub_bg);
        mHeaderView = findViewById(R.id.iv_user_header);
        mNameView = findViewById(R.id.tv_user_name);
        mVipTime = findViewById(R.id.tv_vip_time);
        mVipOpenLayout = findViewById(R.id.ll_vip_open);
        mCheckView = findViewById(R.id.iv_checkable);
        mCancelPay = findViewById(R.id.tv_cancel_auto_pay);

        // The agreement box starts unticked, so paying needs a tick first. The open/renew block
        // stays hidden until setVipInfo picks a state.
        mCheckView.setSelected(false);
        mVipOpenLayout.setVisibility(View.GONE);

        mButtonView = findViewById(R.id.tv_confirm_top);
        mButtonSubView = findViewById(R.id.tv_confirm_bot);
        mVipInfo = findViewById(R.id.tv_vip_info);
        // 设置资源
        ViewUtils.setViewParams(mTopBackground, BACKGROUND_SIZE[0], BACKGROUND_SIZE[1]);
        // The container gets the same size as the top image so the two line up.
        ViewUtils.setViewParams(findViewById(R.id.fl_top_container), BACKGROUND_SIZE[0], BACKGROUND_SIZE[1]);

        ViewUtils.setViewParams(mTopVipBackground, BACKGROUND_SUB_SIZE[0], BACKGROUND_SUB_SIZE[1]);
        // Scales a 1-unit margin from the 140-high design to the real height. For example, a
        // height of 280 gives a margin of 2.
        int topMargin = (int) (1.f * BACKGROUND_SUB_SIZE[1] / 140 * 1);

        // Avatar side is 80 of the 375-wide design, scaled by the real width. For example, a width
        // of 750 gives (int)(750 / 375 * 80) = 160.
        int avatar = (int) (1.f * BACKGROUND_SUB_SIZE[0] / 375 * 80);
        ViewUtils.setViewParams(findViewById(R.id.fl_user_header), avatar, avatar);
        ViewUtils.setViewParams(mHeaderView, avatar, avatar);
        ViewUtils.setTopMargin(findViewById(R.id.fl_user_header), topMargin);
        mVipIdentify = (ImageView) findViewById(R.id.iv_vip_identify);
        ViewUtils.setViewParams(mVipIdentify, avatar, avatar);
        mUserIdentify = (ImageView) findViewById(R.id.iv_user_identify);

        mUserPrivacy = findViewById(R.id.tv_user_privacy);
        mPayPrivacy = findViewById(R.id.tv_pay_privacy);
        // 设置RecyclerView
        mVipRecyclerView = (RecyclerView) findViewById(R.id.rv_vip_desc);
        mVipAdapter = new VipShipAdapter(mVipList);

        int dp10 = DisplayUtils.dp2px(10);
        // 10dp gap on both axes between perk cells, laid out three per row.
        mVipRecyclerView.addItemDecoration(new GridSpaceDecoration(dp10, dp10));
        mVipRecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        mVipRecyclerView.setAdapter(mVipAdapter);
        // Clicks on these three ids are routed to onClick below.
        setOnClickListener(R.id.iv_checkable, R.id.ll_vip_open_button, R.id.tv_cancel_auto_pay);

    }


    @Override
    public void onClick(View view) {

        // Tapping the box only flips its selected state, which showPayPopup reads as the user's
        // consent.
        if (view.getId() == R.id.iv_checkable) {
            // 处理选择
            mCheckView.setSelected(!mCheckView.isSelected());
            return;
        }
        if (view.getId() == R.id.tv_cancel_auto_pay) {
            // Asks for confirmation first. On success, member info is refetched so the page
            // redraws without auto-renew. On failure, the server message is shown as a toast.
            CommonConfirmPopup.showPopup(getAttachActivity(), "取消确认", "是否确定取消自动续费？", "我再想想", "确认", v -> {
                mApi.tryCancelVip(new SimpleCallback<String>(String.class) {
                    @Override
                    public void onSuccess(PageResponse<String> response) {
                        super.onSuccess(response);
                        checkMe();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        showToast(msg);
                    }
                });

            });
            return;
        }
        if (view.getId() == R.id.ll_vip_open_button) {
            showPayPopup();
        }
    }

    private void showPayPopup() {
        // Consent gate: without the tick, the pay popup is not opened and a hint toast is shown
        // instead.
        if (!mCheckView.isSelected()) {
            showToast("请先阅读并同意VIP会员服务协议和自动续费协议");
            return;
        }
        VipPayPopup.showPopup(getAttachActivity(), new VipPayPopup.Callback() {
            @Override
            public void onResult(boolean success, String errorMsg) {
                // The gift bag popup appears only when errorMsg is non-empty and success is true.
                // Tapping it opens the "myCards" URL from BaseDataManager full-screen.
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (success) {
                        VipGiftBagPopup.showPopup(getContext(), v -> {
                            FullScreenH5WebFragment.startActivity(VipDetailFragment.this, BaseDataManager.INSTANCE.findUrls("myCards"), "");
                        });
                    }
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onResume() {

        // Member info is refetched before super.onResume only when isLoading() returns true.
        if (isLoading()) {
            checkMe();
        }
        super.onResume();
    }

    private void getVipShip() {
        // Errors are passed only to the base callback, with no toast, so the perk grid keeps its
        // previous content.
        mApi.getVipShip(new SimpleCallback<VipShipBean>(VipShipBean.class) {
            @Override
            public void onSuccess(PageResponse<VipShipBean> response) {
                super.onSuccess(response);
                setVipShipInfo(response.getData());
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    private void setVipShipInfo(VipShipBean data) {
        // Null data leaves the description and the grid as they were.
        if (data == null) {
            return;
        }
        mVipInfo.setText(data.getVipDesc());
        mVipList.clear();
        mVipList.addAll(data.getItems());
        mVipAdapter.notifyDataSetChanged();
    }

    /**
     * Builds "开通预计可省X元/月" with the amount and its 元 shown in orange. indexOf finds the amount
     * because textStr was built from the same hourText string.
     */
    private CharSequence createInfoText(double hour) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String hourText = String.format("%s元", BigDecimalUtils.currencyFormatNew2(BigDecimal.valueOf(hour)));
        String textStr = String.format("开通预计可省%s/月", hourText);
        text.append(textStr);
        int index = textStr.indexOf(hourText);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8800")), index,
                index + hourText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Reloads member info. When data is present, it replaces LoginManager's copy and posts
     * "app_event_check_limited". setVipInfo runs even when data is null, so the page then redraws
     * from the old cache.
     */
    private void checkMe() {
        mApi.getMeInfo(new SimpleCallback<MemberInfoBean>(MemberInfoBean.class) {
            @Override
            public void onSuccess(PageResponse<MemberInfoBean> response) {
                super.onSuccess(response);
                MemberInfoBean memberInfoBean = response.getData();
                if (memberInfoBean != null) {
                    LoginManager.getInstance().setMemberInfo(memberInfoBean);
                    MsgEvent.create("app_event_check_limited").post();
                }
                setVipInfo();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
            }
        });
    }

    /**
     * Redraws the header and button area from LoginManager. There are three states: not VIP, VIP
     * without agreement (renew offer), and VIP with agreement (auto-renewing).
     */
    private void setVipInfo() {

        OssImageLoader.loadResImage(mTopBackground, R.drawable.user_bg_vip_detail_top, BACKGROUND_SIZE[0], BACKGROUND_SIZE[1]);
        boolean isOpen = LoginManager.getInstance().isVip();
        boolean isCheck = LoginManager.getInstance().isVipAgreement();
        // The sub-background picks its open or normal image by VIP state.
        int resource = isOpen ? R.drawable.user_bg_vip_detail_sub_open : R.drawable.user_bg_vip_detail_sub_normal;

        OssImageLoader.loadResFitImage(mTopVipBackground, resource, BACKGROUND_SUB_SIZE[0], BACKGROUND_SUB_SIZE[1]);

        OssImageLoader.loadAvatarImageNew(mHeaderView, LoginManager.getInstance().getAvatar(), DisplayUtils.dp2px(80), R.drawable.img_msg_default_header);

        mNameView.setText(LoginManager.getInstance().getNickName());

        if (isOpen) {
            // 已经开通VIP会员
            int timeColor = Color.parseColor("#FF8800");
            mVipTime.setTextColor(timeColor);
            // The end time string is parsed and reformatted to day precision.
            String time = TimeHelper.format(TimeHelper.parseDate(LoginManager.getInstance().getVipEndTime()), TimeHelper.FORMAT_DAY);
            // With the agreement on, the text adds that monthly renewal is active, e.g. "连续包月中
            // <day>到期".
            String endTime = isCheck ? String.format("连续包月中 %s到期", time) : String.format("%s到期", time);
            mVipTime.setText(endTime);
        } else {
            int timeColor = getColor(R.color.common_text_light_gray_color);
            mVipTime.setTextColor(timeColor);
            mVipTime.setText("暂未开通VIP会员");
        }

        if (isOpen) {
            // An auto-renewing member has nothing to buy, so the open/renew block is hidden.
            // Otherwise the button shows the monthly price with a renew or open label.
            if (isCheck) {
                mVipOpenLayout.setVisibility(View.GONE);
            } else {
                mButtonView.setText(String.format("确认协议 %s元/月 立即续费", BigDecimalUtils.currencyFormatNew2(BigDecimal.valueOf(LoginManager.getInstance().getVipPrice()))));
                mVipOpenLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mButtonView.setText(String.format("确认协议 %s元/月 立即开通", BigDecimalUtils.currencyFormatNew2(BigDecimal.valueOf(LoginManager.getInstance().getVipPrice()))));
            mVipOpenLayout.setVisibility(View.VISIBLE);
        }

        // Cancelling auto-renew is offered only to a VIP whose agreement is on, which is the same
        // case that hides the pay block.
        mCancelPay.setVisibility(isOpen && isCheck ? View.VISIBLE : View.GONE);
        mVipIdentify.setVisibility(isOpen ? View.VISIBLE : View.GONE);

        // UserHelper sets the user's member-type badge.
        UserHelper.INSTANCE.setUserMemberType(mUserIdentify);

        // The price line uses the same getVipPrice value as the main button.
        mButtonSubView.setText(String.format("到期自动续费%s元/月，可随时取消", BigDecimalUtils.currencyFormatNew2(BigDecimal.valueOf(LoginManager.getInstance().getVipPrice()))));
    }

    @Override
    protected void initData() {
        // The perks load asynchronously, while setVipInfo draws right away from whatever
        // LoginManager holds. processUserPrivacy and processPayPrivacy rework the layout's text
        // once.
        getVipShip();
        setVipInfo();
        processUserPrivacy();
        processPayPrivacy();
    }

    /**
     * Turns the layout's pay-agreement text into two links. 9 and 6 are the character counts of
     * "VIP会员服务协议" and "自动续费协议".
     */
    private void processPayPrivacy() {
        int textColor = getColor(R.color.common_text_night_gray_color);
        // ClickableSpan only receives taps with LinkMovementMethod set. The transparent highlight
        // stops the tapped link from showing a colored block.
        mPayPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mPayPrivacy.setHighlightColor(Color.TRANSPARENT);

        CharSequence textCharSequence = mPayPrivacy.getText();
        if (textCharSequence == null) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String text = mPayPrivacy.getText().toString();
        sb.append(text);
        int index1 = text.indexOf("VIP会员服务协议");
        sb.setSpan(new VipServiceSpan(this, textColor), index1, index1 + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index2 = text.indexOf("自动续费协议");
        sb.setSpan(new VipPayAgreementSpan(this, textColor), index2, index2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPayPrivacy.setText(sb);
    }

    /**
     * Turns the layout's user-agreement text into two links. 4 and 6 are the character counts of
     * "用户协议" and "用户隐私协议". The spans use the light gray color instead of the night gray used for
     * the pay links.
     */
    private void processUserPrivacy() {
        int textColor = getColor(R.color.common_text_light_gray_color);
        mUserPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mUserPrivacy.setHighlightColor(Color.TRANSPARENT);

        CharSequence textCharSequence = mUserPrivacy.getText();
        if (textCharSequence == null) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String text = mUserPrivacy.getText().toString();
        sb.append(text);
        int index1 = text.indexOf("用户协议");
        sb.setSpan(new VipUserAgreementSpan(this, textColor), index1, index1 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index2 = text.indexOf("用户隐私协议");
        sb.setSpan(new VipPrivacySpan(this, textColor), index2, index2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserPrivacy.setText(sb);
    }


    @Override
    protected void configCustomView() {
        // Light status bar icons, and a black navigation bar at 0.2 alpha.
        getStatusBarConfig()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black, 0.2f)
                .init();
    }

    /**
     * Binds each perk to a cell with its title, its description lines and an 80dp icon.
     */
    static class VipShipAdapter extends BaseAdapter<VipShipBean.ShipBean> {

        int iconSize = DisplayUtils.dp2px(80);

        public VipShipAdapter(@Nullable List<VipShipBean.ShipBean> data) {
            super(R.layout.user_item_vip_ship, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, VipShipBean.ShipBean item) {
            ImageView iconView = holder.getView(R.id.iv_icon);
            TextView titleView = holder.getView(R.id.tv_title);
            TextView contentView = holder.getView(R.id.tv_content);

            titleView.setText(item.getTitle());
            // A null description array clears the text, so a recycled cell never keeps an earlier
            // perk's content.
            if (item.getDescArray() == null) {
                contentView.setText("");
            } else {
                StringBuilder str = new StringBuilder();
                // Joins the lines with newlines. For example, ["a","b"] becomes "a\nb\n" and then
                // "a\nb" after the trailing newline is removed. An empty array gives "".
                for (String text : item.getDescArray()) {
                    str.append(text).append("\n");
                }
                // 去掉末尾的换行
                if (str.length() > 0) {
                    str.delete(str.length() - 1, str.length());
                }
                contentView.setText(str.toString());
            }


            // A transparent placeholder keeps the cell blank while the icon loads.
            OssImageLoader.loadAvatarImageNew(iconView, item.getIcon(), iconSize, R.color.transparent);


        }
    }

}
