/*
 * Shows the user's withdrawable balance and lets them pick WeChat (tab 1) or Alipay (tab 2) as the
 * payout account. The user can bind or unbind that account, choose an amount from a three-column
 * grid and submit a withdrawal. All data arrives through asynchronous callbacks:
 * requestWithdrawInfo loads the balance and the quota and rule options into the list backing
 * WithdrawAdapter, while reloadMemberInfo refreshes the stored member profile after a bind change.
 * Both success callbacks end by reapplying selectedTab, repainting the account text and
 * recomputing the withdraw button. WeChat binding completes in onCodeResp, which receives an
 * authorization code as an event on the main thread.
 */
package app.core;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseSelectorAdapter;
import com.brirelio.baselib.dialog.WaitLoadingHelper;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.users.BalanceUsageBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.MoePlusWithdrawBean;
import com.brirelio.basemodule.fragment.popup.CommonInstructionsPopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.umeng.Platform;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.ui.popup.MineBindPopup;
import com.brirelio.usermodule.ui.popup.MineBindSuccessPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/user/user_mine_balance_m_fragment")
public class BalanceWithdrawFragment extends BaseFragment<BalancePresenter> implements PlatformAuthListener {
    public static final int TEXT_ORANGE = Color.parseColor("#FF6600");
    public static final int TEXT_GRAY = Color.parseColor("#999999");

    public UserApi apiService = UserApi.createWithOwner(this);

    /**
     * Only the value 1 is tested anywhere; every branch that reads this field treats any other
     * value as Alipay. It is also sent as the withdrawal channel in getBalanceHistoryByQuota.
     */
    public int selectedTab = 1; // 1: WeChat, 2: Alipay

    public TextView tvBalance;
    public LinearLayout llWeChat;
    public LinearLayout llAlipay;
    public TextView tvWithdrawalTips;
    public TextView tvWithdrawalBind;
    public AppCompatButton btnWithdrawal;

    public RecyclerView recyclerView;

    public WithdrawAdapter withdrawAdapter;

    /**
     * Null until the first successful withdrawal-info response. updateWithdrawButton reads null as
     * a zero balance, which keeps the button disabled.
     */
    public MoePlusWithdrawBean mBalanceBean;

    /**
     * The same list instance is handed to WithdrawAdapter, so requestWithdrawInfo refills it in
     * place and then notifies the adapter instead of passing a new list.
     */
    public List<MoePlusWithdrawBean.WithDrawBean> list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_mine_balance_mp;
    }

    @Override
    public void initData() {
        requestWithdrawInfo(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right_title) {
            // 弹出提现说明
            int width = getScreenWidth() - DensityUtils.dpToPx(76);
            // The popup width is the screen width minus 76dp.
            CommonInstructionsPopup.show(getAttachActivity(), R.layout.user_popup_withdraw_info, width);
        } else if (id == R.id.tv_usage_details) {
            FullscreenH5WebFragment.launchFromFragment(this, BaseDataManager.INSTANCE.findUrls("balanceHistoriesUrl"), "");
        } else if (id == R.id.ll_wechat) {
            // 选择微信
            selectPaymentTab(1);
            updateWechatStatus();
            updateWithdrawButton(false);
        } else if (id == R.id.ll_alipay) {
            // 选择支付宝
            selectPaymentTab(2);
            updateAlipayStatus();
            updateWithdrawButton(false);
        } else if (id == R.id.tv_withdrawal_bind) {
            // On the WeChat tab, this view unbinds a bound account after confirmation, or starts
            // authorization when none is bound. bindWechat itself is only called later, from
            // onCodeResp.
            if (selectedTab == 1) {
                if (UserInfoManager.getInstance().hasWechatAccount()) {
                    new ConfirmDialogBuilder(getAttachActivity()).setMessage("是否解除帐号绑定").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new ItemListener() {
                        @Override
                        public void onItemRemoved(ActionCallback2 dialog) {
                            apiService.unbindWechat(new TypedResponseCallback<String>(String.class) {
                                @Override
                                public void onSuccess(PageResponse<String> response) {
                                    super.onSuccess(response);
                                    reloadMemberInfo(null);
                                }
                            });
                        }
                    }).show();
                } else {
                    PlatformLoginHelper.authorize(getAttachActivity(), Platform.WECHAT, BalanceWithdrawFragment.this);

                }
            } else {
                // The Alipay tab opens the bind popup whether or not an account is already bound,
                // so an existing account is replaced. On success the profile is reloaded before
                // the confirmation popup is shown.
                MineBindPopup.show(getAttachActivity(), new MineBindPopup.BindCallback() {
                    @Override
                    public void onBind(String bindName, String bindAccount) {
                        apiService.bindAlipay(bindName, bindAccount, new TypedResponseCallback<String>(String.class) {
                            @Override
                            public void onSuccess(PageResponse<String> response) {
                                super.onSuccess(response);
                                reloadMemberInfo(null);
                                MineBindSuccessPopup.show(getAttachActivity(), 2, bindAccount);
                            }
                        });
                    }
                });

            }
        } else if (id == R.id.btn_withdrawal) {
            // Withdrawal needs a selected grid item; without one, only a toast is shown and no
            // request is made.
            if (withdrawAdapter != null && withdrawAdapter.getFirstSelected() != null) {
                // Both onError and onSuccess below dismiss this forced loading dialog, so each
                // request path must end in one of them.
                WaitLoadingHelper.instance.showForceLoading(getAttachActivity());
                TypedResponseCallback<BalanceUsageBean> mTypedResponseCallback = new TypedResponseCallback<BalanceUsageBean>(BalanceUsageBean.class) {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        toast(message);
                        WaitLoadingHelper.instance.dismiss();
                    }

                    @Override
                    public void onSuccess(PageResponse<BalanceUsageBean> data) {
                        super.onSuccess(data);
                        toast("提现成功，请耐心等待");
                        requestWithdrawInfo(null);
                        // The detail page opens only when the response carries a non-empty balance
                        // history id, which is appended as a "&bhId=" query fragment. The
                        // withdrawal info is re-requested first so the balance and grid reflect
                        // the deduction.
                        String bhId = data.getData() == null ? "" : data.getData().getBalanceHistoryId();
                        if (!TextUtils.isEmpty(bhId)) {
                            FullscreenH5WebFragment.launchFromFragment(BalanceWithdrawFragment.this, BaseDataManager.INSTANCE.findUrls("balanceHistoryDetailUrlPrefix"),
                                    "&bhId=" + bhId);
                        }
                        WaitLoadingHelper.instance.dismiss();
                    }

                };
                MoePlusWithdrawBean.WithDrawBean current = withdrawAdapter.getFirstSelected();
                // 提现
                if (!TextUtils.isEmpty(current.getRuleId())) {
                    apiService.getQuotas(current.getRuleId(), mTypedResponseCallback);
                } else if (!TextUtils.isEmpty(current.getQuotaId())) {
                    apiService.getBalanceHistoryByQuota(selectedTab, current.getQuotaId(), mTypedResponseCallback);
                }
            } else {
                toast("请选择提现额度");
            }
        }
    }

    @Override
    public void initViews() {
        int width = getScreenWidth() - DensityUtils.dpToPx(40);
        View mFlTopBg = findViewById(R.id.fl_top_bg);
        // The header background gets the available width (screen minus 40dp) and the second value
        // returned for a 335 by 140 reference size as its height.
        int[] size = ImageSizeUtils.computeScaledSize(width, 335, 140);
        ViewUtils.setSize(mFlTopBg, width, size[1]);

        tvBalance = (TextView) findViewById(R.id.tv_balance);
        llWeChat = (LinearLayout) findViewById(R.id.ll_wechat);
        llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        tvWithdrawalTips = (TextView) findViewById(R.id.tv_withdrawal_tips);
        tvWithdrawalBind = (TextView) findViewById(R.id.tv_withdrawal_bind);
        btnWithdrawal = (AppCompatButton) findViewById(R.id.btn_withdrawal);

        new DecimalInputFilter();


        // Before any data arrives, the WeChat tab is selected and the button is disabled:
        // mBalanceBean is null and nothing is selected, so the balance and quota both count as 0.
        selectPaymentTab(1);
        updateWithdrawButton(false);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        withdrawAdapter = new WithdrawAdapter(list);
        // Cells whose quota exceeds the balance are disabled in convert, so clicks on them are
        // ignored. Every accepted selection re-evaluates the button.
        withdrawAdapter.I0((adapter, view, position) -> {
            MoePlusWithdrawBean.WithDrawBean item = withdrawAdapter.getItem(position);
            if (view.isEnabled()) {
                withdrawAdapter.selectItem(item);
                updateWithdrawButton(false);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The same 25dp gap is used horizontally and vertically between grid cells.
        int space = DensityUtils.dpToPx(25);
        recyclerView.addItemDecoration(new GridSpacingDecoration(space, space));
        recyclerView.setAdapter(withdrawAdapter);

        setOnClickListener(R.id.tv_right_title, R.id.ll_wechat, R.id.ll_alipay, R.id.tv_withdrawal_bind, R.id.btn_withdrawal, R.id.tv_usage_details);
    }

    public final void requestWithdrawInfo(OnSuccessListener listener) {
        apiService.withdrawMoePlus(new TypedResponseCallback<MoePlusWithdrawBean>(MoePlusWithdrawBean.class) {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                toast(message);
            }

            @Override
            public void onSuccess(PageResponse<MoePlusWithdrawBean> data) {
                super.onSuccess(data);

                MoePlusWithdrawBean balanceBean = data.getData();
                mBalanceBean = balanceBean;
                tvBalance.setText(formatBalance(MoneyFormatter.format(BigDecimal.valueOf(balanceBean.getBalance()))));
                // The tab is reapplied and the account text repainted because the response may
                // arrive after the user switched tabs or changed a binding.
                selectPaymentTab(selectedTab);
                if (selectedTab == 1) {
                    updateWechatStatus();
                } else {
                    updateAlipayStatus();
                }
                updateWithdrawButton(false);

                // The listener runs before the grid list is refilled, so it must not depend on the
                // new quota items.
                if (listener != null) {
                    listener.onSuccess();
                }

                // Quota items come first and rule items after them, which fixes their order in the
                // grid.
                list.clear();
                if (balanceBean.getQuotas() != null && balanceBean.getQuotas().size() > 0) {
                    list.addAll(balanceBean.getQuotas());
                }
                if (balanceBean.getRules() != null && balanceBean.getRules().size() > 0) {
                    list.addAll(balanceBean.getRules());
                }

                // The balance is set before notifyDataSetChanged so that convert enables or
                // disables each cell against the new amount.
                withdrawAdapter.setBalance(balanceBean.getBalance());
                withdrawAdapter.notifyDataSetChanged();
            }

            // Prefixes the amount with "¥" and applies an absolute 18sp size span to that first
            // character only. For example, "12.50" becomes "¥12.50" with just the sign resized.
            public final CharSequence formatBalance(String amount) {
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                spannable.append(String.format("¥%s", amount));
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.spToPx(18));
                spannable.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannable;
            }

        });
    }

    @Override
    public void onPlatformStart(@NonNull Platform platform) {
        PlatformAuthListener.super.onPlatformStart(platform);
    }

    @Override
    public void onPlatformComplete(@NonNull Platform platform, @NonNull PlatformError platformError) {

    }

    @Override
    public void onPlatformFailure(@NonNull Platform platform, @NonNull Throwable throwable) {
        toast(throwable.getMessage());
    }

    /**
     * A grid adapter with selection support; each cell is enabled only while the current balance
     * covers its quota.
     */
    public static class WithdrawAdapter extends BaseSelectorAdapter<MoePlusWithdrawBean.WithDrawBean> {
        public int itemWidth;
        public int itemHeight;
        public double balance;

        public WithdrawAdapter(@Nullable List<MoePlusWithdrawBean.WithDrawBean> data) {
            super(R.layout.user_item_balance_withdraw, data);
            this.itemHeight = DensityUtils.dpToPx(54);
            // Width is a third of the screen minus 90dp, truncated to an int. For example, a
            // 1080px screen at density 3 gives (1080 - 270) / 3 = 270px.
            itemWidth = (int) ((getScreenWidth() - DensityUtils.dpToPx(90)*1.0f) / 3);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, MoePlusWithdrawBean.WithDrawBean item) {
            super.convert(helper, item);
            ViewUtils.setSize(helper.itemView, this.itemWidth, this.itemHeight);
            TextView tvValue = helper.getView(R.id.tv_value);
            TextView tvTag = helper.getView(R.id.tv_tag);

            tvValue.setText(formatQuotaText(item));
            // Both doubles are compared as BigDecimal. A balance of 9.99 against a quota of 10
            // gives -1, so the cell is disabled, while an equal balance enables it.
            int bNum = BigDecimal.valueOf(balance).compareTo(BigDecimal.valueOf(item.getQuota()));
            helper.itemView.setEnabled(bNum >= 0);
            helper.itemView.setSelected(selectedItems.contains(item));

            // A quota id of "0" marks a special item: it gets a visible tag, and formatQuotaText
            // shows "?" instead of its amount.
            if (TextUtils.equals("0", item.getQuotaId())) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText("新人专享");
            } else {
                tvTag.setVisibility(View.GONE);
            }
        }

        public final CharSequence formatQuotaText(MoePlusWithdrawBean.WithDrawBean bean) {
            return String.format("%s元", TextUtils.equals("0", bean.getQuotaId()) ? "?" : MoneyFormatter.format(BigDecimal.valueOf(bean.getQuota())));
        }

        public void setBalance(double b) {
            this.balance = b;
        }

        @Override
        public boolean isSelectionEnabled() {
            return true;
        }
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    /**
     * Delivered on the main thread. An empty code only triggers a toast, while a non-empty one is
     * sent to bindWechat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeResp(AuthCodeEvent resp) {
        if (!TextUtils.isEmpty(resp.code)) {
            AppLogger.log(resp.code);
            apiService.bindWechat(resp.code, new TypedResponseCallback<String>(String.class) {
                private void showBindSuccess() {
                    MineBindSuccessPopup.show(getAttachActivity(), 1, UserInfoManager.getInstance().getWechatFullName());
                }

                @Override
                public void onSuccess(PageResponse<String> response) {
                    super.onSuccess(response);
                    // The success popup is shown only after the profile reload has saved the new
                    // member info, so the WeChat name it reads is current.
                    reloadMemberInfo(() -> showBindSuccess());
                }
            });
        } else {
            toast("授权失败，请重新操作");
        }
    }


    /**
     * Fetches the profile and saves it only when the response has data, but repaints the tab,
     * account text and button either way. The optional listener runs last, after the UI is
     * updated.
     */
    public final void reloadMemberInfo(OnSuccessListener listener) {
        apiService.getMyProfile(new TypedResponseCallback<MemberInfoBean>(MemberInfoBean.class) {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                toast(message);
            }

            @Override
            public void onSuccess(PageResponse<MemberInfoBean> response) {
                super.onSuccess(response);
                MemberInfoBean memberInfo = response.getData();
                if (memberInfo != null) {
                    UserInfoManager.getInstance().saveMemberInfo(memberInfo);
                }
                selectPaymentTab(selectedTab);
                if (selectedTab == 1) {
                    updateWechatStatus();
                } else {
                    updateAlipayStatus();
                }
                updateWithdrawButton(false);

                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Clears both highlights before setting one, so exactly one payment option is selected and
     * selectedTab matches it.
     */
    public final void selectPaymentTab(int type) {
        llWeChat.setSelected(false);
        llAlipay.setSelected(false);
        if (type == 1) {
            llWeChat.setSelected(true);
        } else {
            llAlipay.setSelected(true);
        }
        selectedTab = type;
    }

    public final void updateWechatStatus() {
        if (UserInfoManager.getInstance().hasWechatAccount()) {
            tvWithdrawalTips.setTextColor(TEXT_GRAY);
            Map<String, String> wechatAccount = UserInfoManager.getInstance().getWechatAccount();
            // A missing map or a missing "fullname" key shows an empty name instead of failing.
            String fullname = wechatAccount != null && wechatAccount.containsKey("fullname") ? wechatAccount.get("fullname") : "";
            tvWithdrawalTips.setText(String.format("提现微信账号：%s", fullname));
            tvWithdrawalBind.setText("去解绑");
        } else {
            tvWithdrawalTips.setTextColor(TEXT_ORANGE);
            tvWithdrawalTips.setText("您还未绑定微信账号");
            tvWithdrawalBind.setText("去绑定");
        }
    }

    public final void updateAlipayStatus() {
        if (UserInfoManager.getInstance().hasAlipayAccount()) {
            tvWithdrawalTips.setTextColor(TEXT_GRAY);
            Map<String, String> alipayAccount = UserInfoManager.getInstance().getAlipayAccount();
            String fullname = alipayAccount != null && alipayAccount.containsKey("fullname") ? alipayAccount.get("fullname") : "";
            tvWithdrawalTips.setText(String.format("提现支付宝账号：%s", fullname));
            // A bound Alipay account is offered for change, not unbinding, which matches the click
            // handler always opening the bind popup on that tab.
            tvWithdrawalBind.setText("去更换");
        } else {
            tvWithdrawalTips.setTextColor(TEXT_ORANGE);
            tvWithdrawalTips.setText("您还未绑定支付宝账号");
            tvWithdrawalBind.setText("去绑定");
        }
    }

    /**
     * Enables the button only when the current tab has a bound account, the selected quota is
     * above 0 and the balance covers it. For example, a balance of 50 with a quota of 100 leaves
     * it disabled. When showTips is true, an over-balance quota also raises a toast.
     */
    public final void updateWithdrawButton(boolean showTips) {
        boolean canWithdraw = false;
        if (selectedTab == 1) {
            canWithdraw = UserInfoManager.getInstance().hasWechatAccount();
        } else {
            canWithdraw = UserInfoManager.getInstance().hasAlipayAccount();
        }

        double quota = 0;
        if (withdrawAdapter != null && withdrawAdapter.getFirstSelected() != null) {
            MoePlusWithdrawBean.WithDrawBean current = withdrawAdapter.getFirstSelected();
            quota = current.getQuota();
        }

        BigDecimal balance = BigDecimal.valueOf(mBalanceBean == null ? 0 : mBalanceBean.getBalance());
        BigDecimal currentW = BigDecimal.valueOf(quota);
        if (canWithdraw && quota > 0 && balance.compareTo(currentW) >= 0) {
            btnWithdrawal.setEnabled(true);
        } else {
            btnWithdrawal.setEnabled(false);
        }

        if (showTips && balance.compareTo(currentW) < 0) {
            toast("超出提现范围");
        }
    }

    /**
     * Static so that the static WithdrawAdapter can size its cells without a fragment instance.
     */
    public static int getScreenWidth() {
        return AppConfig.SCREEN_WIDTH;
    }
}
