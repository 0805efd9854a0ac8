/*
 * Shows the VIP membership page. loadData starts an async fetch of membership perks, binds status
 * from the locally cached user info, and turns phrases in two agreement labels into tappable
 * spans. bindVipStatus picks one of three layouts from the isVip and isVipAgreed flags.
 * loadMemberInfo re-runs it after fetching a fresh profile, which happens on later resumes and
 * after auto-renewal is cancelled. Paying requires the agreement checkbox to be selected first.
 * The view fields and adapter stay null until initViews assigns them, so loadData and the click
 * handlers depend on it having run.
 */
package app.core;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.VipShipBean;
import com.brirelio.basemodule.fragment.popup.CommonConfirmPopup;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.helper.UserHelper;
import com.brirelio.usermodule.ui.popup.VipGiftBagPopup;
import com.brirelio.usermodule.ui.popup.VipPayPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/user_vip_detail_fragment")
public class VipDetailFragment extends BaseFragment<BalancePresenter> {

    /**
     * Computed once, when the class is initialized, from AppGlobals.SCREEN_WIDTH and a 375 by 228
     * base size, so a later change to SCREEN_WIDTH is not reflected. Index 0 is used as the width
     * and index 1 as the height.
     */
    public static final int[] topBgSize = ImageSizeUtils.computeScaledSize(AppGlobals.SCREEN_WIDTH, 375, 228);
    /**
     * Built the same way with a 375 by 140 base. initViews also derives the avatar size and the
     * corner radius from it.
     */
    public static final int[] subBgSize = ImageSizeUtils.computeScaledSize(AppGlobals.SCREEN_WIDTH, 375, 140);

    public ImageView topBg;
    public ImageView subBg;

    public ImageView userHeader;
    public TextView userName;
    public TextView vipTime;

    public ImageView vipIdentify;
    public ImageView userIdentify;

    public TextView userPrivacy;
    public TextView payPrivacy;

    public TextView confirmTop;
    public TextView confirmBot;
    public LinearLayout openLayout;
    public ImageView checkable;

    public TextView cancelAutoPay;

    public TextView vipInfo;
    public RecyclerView descList;

    public ShipAdapter adapter;
    /**
     * Created with this fragment as owner when the instance is constructed, before any view
     * exists.
     */
    public UserApi apiHelper = UserApi.createWithOwner(this);
    /**
     * The same list instance is handed to ShipAdapter in initViews, so bindVipInfo refills it in
     * place and then only notifies the adapter.
     */
    public List<VipShipBean.ShipBean> ships = new ArrayList<>();

    /**
     * Binds each perk to the user_item_vip_ship row: the title, the description lines as one text,
     * and an icon loaded at iconSize.
     */
    public static class ShipAdapter extends BaseProductAdapter<VipShipBean.ShipBean> {

        /**
         * 80 dp converted to pixels once per adapter.
         */
        public int iconSize = DensityUtils.dpToPx(80);

        public ShipAdapter(@Nullable List<VipShipBean.ShipBean> data) {
            super(R.layout.user_item_vip_ship, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, VipShipBean.ShipBean bean) {
            ImageView icon = helper.getView(R.id.iv_icon);
            TextView title = helper.getView(R.id.tv_title);
            TextView content = helper.getView(R.id.tv_content);

            title.setText(bean.getTitle());
            // Null descriptions set empty text explicitly, so a recycled row never keeps the
            // previous item's lines.
            if (bean.getDescArray() == null) {
                content.setText("");
            } else {
                // Joins the lines with newlines, then drops the trailing one. For {"a", "b"} the
                // builder holds a, newline, b, newline, and the last newline is removed. An empty
                // array leaves the builder empty, so nothing is deleted and the text is empty.
                StringBuilder builder = new StringBuilder();
                for (String s : bean.getDescArray()) {
                    builder.append(s);
                    builder.append("\n");
                }
                if (builder.length() > 0) {
                    builder.delete(builder.length() - 1, builder.length());
                }
                content.setText(builder.toString());
            }
            ImageLoader2.showUrl(icon, bean.getIcon(), iconSize, R.color.transparent);
        }
    }

    @Override
    public void loadData() {
        // The perk request is asynchronous and fills the grid later. Status and links are bound at
        // once from cached data and the labels' layout text.
        loadVipShips();
        bindVipStatus();

        styleUserAgreementLinks();
        styleAutoPayLinks();
    }

    /**
     * LinkMovementMethod is what routes taps on the label to each ClickableSpan's onClick, and the
     * transparent highlight hides the pressed background.
     */
    public final void styleUserAgreementLinks() {
        int color = getColor(R.color.common_text_light_gray_color);
        userPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        userPrivacy.setHighlightColor(Color.TRANSPARENT);
        if (userPrivacy.getText() == null) {
            return;
        }

        // The label must contain both phrases, because each span range comes straight from
        // indexOf, which finds only the first occurrence. For example, 用户协议 found at index 5 has
        // length 4 and spans 5 to 9, end exclusive.
        SpannableStringBuilder style = new SpannableStringBuilder();
        String text = userPrivacy.getText().toString();
        style.append(text);
        String targetText1 = "用户协议";
        int startIndex1 = text.indexOf(targetText1);
        int endIndex1 = startIndex1 + targetText1.length();
        style.setSpan(new UserAgreementSpan(this, color), startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String targetText2 = "用户隐私协议";
        int startIndex2 = text.indexOf(targetText2);
        int endIndex2 = startIndex2 + targetText2.length();
        style.setSpan(new PrivacyPolicySpan(this, color), startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Setting the builder as the text is what installs the spans; the characters themselves
        // are unchanged.
        userPrivacy.setText(style);
    }

    /**
     * Same scheme for payPrivacy, with the VIP service and auto-renewal agreement phrases and a
     * darker gray.
     */
    public final void styleAutoPayLinks() {
        int color = getColor(R.color.common_text_night_gray_color);
        payPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        payPrivacy.setHighlightColor(Color.TRANSPARENT);
        if (payPrivacy.getText() == null) {
            return;
        }

        SpannableStringBuilder style = new SpannableStringBuilder();
        String text = payPrivacy.getText().toString();
        style.append(text);
        String targetText1 = "VIP会员服务协议";
        int startIndex1 = text.indexOf(targetText1);
        int endIndex1 = startIndex1 + targetText1.length();
        style.setSpan(new VipServiceAgreementSpan(this, color), startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String targetText2 = "自动续费协议";
        int startIndex2 = text.indexOf(targetText2);
        int endIndex2 = startIndex2 + targetText2.length();
        style.setSpan(new AutoPayAgreementSpan(this, color), startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        payPrivacy.setText(style);
    }

    /**
     * Reads everything from UserInfoManager with no network call, so it can be re-run after each
     * profile refresh.
     */
    public final void bindVipStatus() {
        ImageLoader2.showResource(topBg, R.drawable.user_bg_vip_detail_top, topBgSize[0], topBgSize[1]);

        boolean isOpen = UserInfoManager.getInstance().isVip();
        boolean isGrant = UserInfoManager.getInstance().isVipAgreed();
        ImageLoader2.showResourceScaled(subBg, isOpen ? R.drawable.user_bg_vip_detail_sub_open : R.drawable.user_bg_vip_detail_sub_normal,
                subBgSize[0], subBgSize[1]);

        ImageLoader2.showUrl(
                userHeader, UserInfoManager.getInstance().getAvatarUrl(),
                DensityUtils.dpToPx(80), R.drawable.img_msg_default_header);

        userName.setText(UserInfoManager.getInstance().getNickname());

        // Active members see the end date in orange, prefixed with 连续包月中 when isGrant is set.
        // Others see a gray "not yet opened" message.
        if (isOpen) {
            int colorOrange = Color.parseColor("#FF8800");
            vipTime.setTextColor(colorOrange);
            // The stored end time is parsed and then reformatted with DateUtils.DATE_FORMAT.
            String endTime = DateUtils.formatDate(
                    DateUtils.parseDate(UserInfoManager.getInstance().getVipEndAt2()),
                    DateUtils.DATE_FORMAT);
            vipTime.setText(isGrant ? String.format("连续包月中 %s到期", endTime) : String.format("%s到期", endTime));
        } else {
            int colorGray = getColor(R.color.common_text_light_gray_color);
            vipTime.setTextColor(colorGray);
            vipTime.setText("暂未开通VIP会员");
        }

        // Open with isGrant hides the purchase block. Open without it offers renewal. Not open
        // offers activation. Both offers write the MoneyFormatter monthly price into confirmTop.
        if (isOpen) {
            if (isGrant) {
                openLayout.setVisibility(View.GONE);
            } else {
                confirmTop.setText(String.format("确认协议 %s元/月 立即续费", MoneyFormatter.format(BigDecimal.valueOf(UserInfoManager.getInstance().getVipMonthlyPrice2()))));
                openLayout.setVisibility(View.VISIBLE);
            }

        } else {
            confirmTop.setText(String.format("确认协议 %s元/月 立即开通", MoneyFormatter.format(BigDecimal.valueOf(UserInfoManager.getInstance().getVipMonthlyPrice2()))));
            openLayout.setVisibility(View.VISIBLE);
        }

        // Cancel is offered only in the one case where openLayout is hidden.
        cancelAutoPay.setVisibility(isOpen && isGrant ? View.VISIBLE : View.GONE);

        vipIdentify.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        UserHelper.INSTANCE.setUserMemberType(userIdentify);

        // Set in every state from the current monthly price.
        confirmBot.setText(String.format("到期自动续费%s元/月，可随时取消", MoneyFormatter.format(BigDecimal.valueOf(UserInfoManager.getInstance().getVipMonthlyPrice2()))));
    }

    public final void loadMemberInfo() {
        // A non-null profile replaces the cached member info and posts app_event_check_limited.
        // bindVipStatus runs on every success, even with no data, and re-reads the cache. Failures
        // only show the message as a toast.
        apiHelper.getMyProfile(new TypedResponseCallback<MemberInfoBean>(MemberInfoBean.class) {

            @Override
            public void onSuccess(PageResponse<MemberInfoBean> response) {
                super.onSuccess(response);
                MemberInfoBean bean = response.getData();
                if (bean != null) {
                    UserInfoManager.getInstance().saveMemberInfo(bean);
                    MessageEvent.of("app_event_check_limited").post();
                }

                bindVipStatus();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
            }
        });
    }

    public final void loadVipShips() {
        // Failures are left to the base callback, so the grid keeps whatever it showed before.
        apiHelper.getVipShip(new TypedResponseCallback<VipShipBean>(VipShipBean.class) {
            @Override
            public void onSuccess(PageResponse<VipShipBean> response) {
                super.onSuccess(response);
                bindVipInfo(response.getData());
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    public final void bindVipInfo(VipShipBean bean) {
        // A null response leaves the current description and perks untouched.
        if (bean == null) {
            return;
        }

        vipInfo.setText(bean.getVipDesc());
        ships.clear();
        ships.addAll(bean.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Handles the three ids registered by bindClickIds at the end of initViews.
        int id = v.getId();
        if (id == R.id.iv_checkable) {
            // The selected state of this view is the agreement consent that startVipPayment
            // checks.
            checkable.setSelected(!checkable.isSelected());

        } else if (id == R.id.tv_cancel_auto_pay) {
            // Cancelling needs confirmation. After confirming, a successful cancel reloads member
            // info, which re-binds the status from the refreshed profile; an error shows the
            // message.
            CommonConfirmPopup.showPopup(getBaseActivity(), "取消确认", "是否确定取消自动续费？", "我再想想", "确认", new CommonConfirmPopup.ConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    apiHelper.cancelVip(new TypedResponseCallback<String>(String.class) {
                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            showToast(msg);
                        }

                        @Override
                        public void onSuccess(PageResponse<String> response) {
                            super.onSuccess(response);
                            loadMemberInfo();
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });

        } else if (id == R.id.ll_vip_open_button) {
            startVipPayment();
        }
    }

    public final void startVipPayment() {
        // Stops with a toast unless the agreement checkbox is selected.
        if (!checkable.isSelected()) {
            showToast("请先阅读并同意VIP会员服务协议和自动续费协议");
            return;
        }

        VipPayPopup.PayCallback callback = new VipPayPopup.PayCallback() {
            @Override
            public void onDismiss() {
            }

            // Takes a View so that it can serve as the method reference given to VipGiftBagPopup.
            // It opens the URL registered under myCards in a full-screen web fragment.
            private void openMyCards(View view) {
                String url = BaseDataManager.INSTANCE.findUrls("myCards");
                FullscreenH5WebFragment.launchFromFragment(VipDetailFragment.this, url, "");
            }

            @Override
            public void onPayResult(boolean success, String transactionId) {
                // Only a success that carries a transaction id shows the gift bag. A missing id,
                // or a failure with an id, is ignored.
                if (TextUtils.isEmpty(transactionId)) {
                    return;
                }

                if (success) {
                    VipGiftBagPopup.show(getContext(), this::openMyCards);
                }
            }
        };

        VipPayPopup.show(getBaseActivity(), callback);
    }

    public static void launch(Fragment fragment) {
        // Hosts this fragment in SingleFragmentActivity with an empty argument bundle.
        SingleFragmentActivity.startFromFragment(fragment, VipDetailFragment.class, BundleBuilder.create().getBundle());
    }

    @Override
    public void initViews() {
        topBg = findViewById(R.id.iv_top_bg);
        subBg = findViewById(R.id.iv_top_sub_bg);

        userHeader = findViewById(R.id.iv_user_header);
        userName = findViewById(R.id.tv_user_name);
        vipTime = findViewById(R.id.tv_vip_time);

        openLayout = findViewById(R.id.ll_vip_open);
        checkable = findViewById(R.id.iv_checkable);
        cancelAutoPay = findViewById(R.id.tv_cancel_auto_pay);
        // The checkbox starts unchecked and openLayout starts hidden until bindVipStatus decides.
        checkable.setSelected(false);
        openLayout.setVisibility(View.GONE);
        confirmTop = findViewById(R.id.tv_confirm_top);
        confirmBot = findViewById(R.id.tv_confirm_bot);
        vipInfo = findViewById(R.id.tv_vip_info);

        ViewUtils.setSize(topBg, topBgSize[0], topBgSize[1]);
        ViewUtils.setSize(findViewById(R.id.fl_top_container), topBgSize[0], topBgSize[1]);
        ViewUtils.setSize(subBg, subBgSize[0], subBgSize[1]);

        // cr is the sub background height divided by 140, truncated; a height of 420 gives 3.
        // headerSize is 80/375 of its width; 1080 gives 230.4, truncated to 230.
        int cr = (int) (subBgSize[1] * 1 / 140f * 1f);
        int headerSize = (int) (subBgSize[0] * 1 / 375f * 80);
        ViewUtils.setSize(findViewById(R.id.fl_user_header), headerSize, headerSize);
        ViewUtils.setSize(userHeader, headerSize, headerSize);
        ViewUtils.setCornerRadius(findViewById(R.id.fl_user_header), cr);

        vipIdentify = findViewById(R.id.iv_vip_identify);
        // The VIP badge takes the same size as the avatar.
        ViewUtils.setSize(vipIdentify, headerSize, headerSize);
        userIdentify = findViewById(R.id.iv_user_identify);

        userPrivacy = findViewById(R.id.tv_user_privacy);
        payPrivacy = findViewById(R.id.tv_pay_privacy);

        descList = findViewById(R.id.rv_vip_desc);

        adapter = new ShipAdapter(ships);

        final int PHOTO_SPACING = DensityUtils.dpToPx(10);
        // Three-column grid, with 10 dp passed for both spacing arguments.
        descList.addItemDecoration(new GridSpacingDecoration(PHOTO_SPACING, PHOTO_SPACING));
        descList.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3));
        descList.setAdapter(adapter);

        bindClickIds(R.id.iv_checkable, R.id.ll_vip_open_button, R.id.tv_cancel_auto_pay);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_vip_detail;
    }

    @Override
    public void applyStatusBarMode() {
        // Light status bar icons and a black navigation bar at 0.2 alpha.
        getImmersionBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black, 0.2f)
                .init();
    }

    @Override
    public void onResume() {
        // Skipped until the first load, because loadData binds the status itself.
        if (hasLoaded()) {
            // 页面已初始化时重新获取会员信息
            loadMemberInfo();
        }
        super.onResume();
    }
}
