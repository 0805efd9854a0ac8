/*
 * Shows the user's withdrawable balance and lets them pick a payout method (WeChat or Alipay) and
 * an amount tile from a grid, then submits a withdrawal. initData calls checkInfo, which loads the
 * balance plus the quota and rule items into mList, the list behind BalanceAdapter, and then
 * redraws the method highlight, the bind text and the button state. Binding WeChat goes through
 * the third-party login, whose code arrives in onCodeResp; Alipay binding goes through a popup.
 * After any bind change, checkBindInfo reloads member info into LoginManager and redraws the same
 * views. checkButton alone gates the withdraw button: it needs a bound account for the current
 * method, a selected amount above zero and a balance that covers it.
 */
package com.brirelio.usermodule.ui;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseSelectorAdapter;
import com.brirelio.baselib.dialog.BaseDialog;
import com.brirelio.baselib.dialog.MessageDialog;
import com.brirelio.baselib.dialog.WaitLoadingHelper;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.baselib.widget.text.CashierInputFilter;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.BalanceUsageBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.MoePlusWithdrawBean;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.fragment.popup.CommonInstructionsPopup;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebFragment;
import com.brirelio.basemodule.helper.SizeHelper;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.umeng.Platform;
import com.brirelio.umeng.ThirdLoginEvent;
import com.brirelio.umeng.UMClient;
import com.brirelio.umeng.UmengLogin;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.ui.popup.MineBindPopup;
import com.brirelio.usermodule.ui.popup.MineBindSuccessPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBalanceMFragment extends TitleBarFragment<BaseActivity> implements UmengLogin.OnLoginListener {
    /**
     * Payout method codes. mType holds one of them, and the value is passed unchanged to
     * withDrawV2 and MineBindSuccessPopup.
     */
    static final int METHOD_WECHAT = 1;
    static final int METHOD_ALI = 2;

    /**
     * COLOR_NORMAL colours the tip when the current method is bound; COLOR_PRIMARY highlights the
     * not-bound warning.
     */
    final static int COLOR_NORMAL = Color.parseColor("#999999");
    final static int COLOR_PRIMARY = Color.parseColor("#FF6600");

    /**
     * Hosts this fragment in SingleFragmentActivity with an empty bundle, since the screen loads
     * all of its data itself.
     */
    public static void startActivity(Fragment fromFragment) {
        SingleFragmentActivity.startActivity(fromFragment, MineBalanceMFragment.class, BundleBuilder.create().get());
    }

    TextView mBalanceView;
    LinearLayout mWechatView;
    LinearLayout mAlipayView;
    TextView mBindTipView;
    TextView mBindView;
    AppCompatButton mButton;

    RecyclerView mRecyclerView;

    BalanceAdapter mAdapter;

    /**
     * The current payout method. It starts as WeChat and changes only through setBindView;
     * checkButton, the bind click and the withdrawal request all read it.
     */
    int mType = METHOD_WECHAT;

    UserApi mApi = UserApi.create(this);

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_mine_balance_mp;
    }

    @Override
    protected void initView() {
        // The top banner spans the screen minus 40dp of side margin in total. Its height is taken
        // from ints[1] of SizeHelper.resize for that width against the 335 by 140 reference size.
        int dp25 = DisplayUtils.dp2px(20 + 20);
        int width = SCREEN_WIDTH - dp25;
        int[] ints = SizeHelper.resize(width, 335, 140);
        ViewUtils.setViewParams(findViewById(R.id.fl_top_bg), width, ints[1]);

        mBalanceView = findViewById(R.id.tv_balance);
        mWechatView = findViewById(R.id.ll_wechat);
        mAlipayView = findViewById(R.id.ll_alipay);
        mBindTipView = findViewById(R.id.tv_withdrawal_tips);
        mBindView = findViewById(R.id.tv_withdrawal_bind);
        mButton = findViewById(R.id.btn_withdrawal);

        InputFilter filter = new CashierInputFilter();
        InputFilter[] filters = new InputFilter[]{filter};

        // Sets the initial state before any data arrives. mAdapter is still null at the
        // checkButton call, so checkButton treats the selection as 0 and the button starts
        // disabled.
        setBindView(METHOD_WECHAT);
        checkButton(false);

        mRecyclerView = findViewById(R.id.recycler_view);
        // The adapter wraps mList itself. checkInfo refills that same list in place and calls
        // notifyDataSetChanged, so the list object must not be replaced.
        mAdapter = new BalanceAdapter(mList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MoePlusWithdrawBean.WithDrawBean item = mAdapter.getItem(position);
            // Tiles whose quota exceeds the balance are disabled in convert, so clicks on them are
            // ignored. A new selection re-gates the withdraw button.
            if (view.isEnabled()) {
                mAdapter.setSelected(item);
                checkButton(false);
            }
        });
        // Three columns, matching the item width in BalanceAdapter, which is a third of the screen
        // after margins.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        int space = DisplayUtils.dp2px(25);
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(space, space));
        mRecyclerView.setAdapter(mAdapter);

        setOnClickListener(R.id.tv_right_title,
                R.id.ll_wechat,
                R.id.ll_alipay,
                R.id.tv_withdrawal_bind,
                R.id.btn_withdrawal,
                R.id.tv_usage_details);
    }

    /**
     * Clears both highlights before setting one, so exactly one method appears selected. Any type
     * other than METHOD_WECHAT highlights Alipay. mType is recorded last.
     */
    private void setBindView(int type) {
        mWechatView.setSelected(false);
        mAlipayView.setSelected(false);
        if (type == METHOD_WECHAT) {
            mWechatView.setSelected(true);
        } else {
            mAlipayView.setSelected(true);
        }

        mType = type;
    }

    /**
     * Reads the bind state from LoginManager. When bound, it shows the "fullname" entry of the
     * WeChat info, or an empty name if the map is null or lacks that key, and offers unbinding.
     */
    private void checkWechat() {
        if (LoginManager.getInstance().isBindWechat()) {
            mBindTipView.setTextColor(COLOR_NORMAL);
            Map<String, String> info = LoginManager.getInstance().getWechatInfo();
            String fullname = info != null && info.containsKey("fullname") ? info.get("fullname") : "";
            mBindTipView.setText(String.format("提现微信账号：%s", fullname));
            mBindView.setText("去解绑");
        } else {
            mBindTipView.setTextColor(COLOR_PRIMARY);
            mBindTipView.setText("您还未绑定微信账号");
            mBindView.setText("去绑定");
        }
    }

    /**
     * Unlike WeChat, a bound Alipay account offers to change the account rather than unbind it,
     * and the bind click opens the bind popup in both states.
     */
    private void checkAlipay() {
        if (LoginManager.getInstance().isBindAli()) {
            mBindTipView.setTextColor(COLOR_NORMAL);
            Map<String, String> info = LoginManager.getInstance().getAliInfo();
            String fullname = info != null && info.containsKey("fullname") ? info.get("fullname") : "";
            mBindTipView.setText(String.format("提现支付宝账号：%s", fullname));
            mBindView.setText("去更换");
        } else {
            mBindTipView.setTextColor(COLOR_PRIMARY);
            mBindTipView.setText("您还未绑定支付宝账号");
            mBindView.setText("去绑定");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_right_title) {         //提醒
            // The instructions popup is as wide as the screen minus 76dp.
            int width = SCREEN_WIDTH - DisplayUtils.dp2px(38 + 38);
            CommonInstructionsPopup.showPopup(getAttachActivity(), R.layout.user_popup_withdraw_info, width);
        } else if (id == R.id.tv_usage_details) {         //明细
            FullScreenH5WebFragment.startActivity(this, BaseDataManager.INSTANCE.findUrls("balanceHistoriesUrl"), "");
        } else if (id == R.id.ll_wechat) {         //微信
            // Switching method re-renders the tip and re-gates the button, because each method has
            // its own bind state. The selected amount tile is kept.
            setBindView(METHOD_WECHAT);
            checkWechat();
            checkButton(false);
        } else if (id == R.id.ll_alipay) {         //支付宝
            setBindView(METHOD_ALI);
            checkAlipay();
            checkButton(false);
        } else if (id == R.id.tv_withdrawal_bind) {         //绑定
            // For a bound WeChat account, a confirmation dialog leads to unbindWechat, and then
            // checkBindInfo refreshes the views. For an unbound one, the third-party login starts
            // with this fragment as listener, and its code is handled in onCodeResp.
            if (mType == METHOD_WECHAT) {
                if (LoginManager.getInstance().isBindWechat()) {
                    new MessageDialog.Builder(getAttachActivity())
                            .setMessage("是否解除帐号绑定")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    mApi.unbindWechat(new SimpleCallback<String>(String.class) {
                                        @Override
                                        public void onSuccess(PageResponse<String> response) {
                                            super.onSuccess(response);
                                            checkBindInfo(null);
                                        }
                                    });
                                }
                            })
                            .show();
                } else {
                    UMClient.login(getAttachActivity(), Platform.WECHAT, this);
                }
            } else {
                // Alipay always goes through the bind popup. On success, the bind info is reloaded
                // and the success popup shows the account just entered.
                MineBindPopup.showPopup(getAttachActivity(), new MineBindPopup.Callback() {
                    @Override
                    public void onConfirm(String userName, String account) {
                        mApi.bindAlipay(userName, account, new SimpleCallback<String>(String.class) {
                            @Override
                            public void onSuccess(PageResponse<String> response) {
                                super.onSuccess(response);
                                checkBindInfo(null);
                                MineBindSuccessPopup.showPopup(getAttachActivity(), METHOD_ALI, account);
                            }
                        });
                    }
                });
            }
        } else if (id == R.id.btn_withdrawal) {         //提现
            // The withdraw button is normally disabled without a selection; this guard also covers
            // a click that reaches the handler anyway.
            if (mAdapter == null || mAdapter.getSelected() == null) {
                showToast("请选择提现额度");
                return;
            }
            // A forced loading overlay blocks the screen during the request. Both onSuccess and
            // onError dismiss it.
            WaitLoadingHelper.instance.showForceLoading(getAttachActivity());
            SimpleCallback<BalanceUsageBean> callback = new SimpleCallback<BalanceUsageBean>(BalanceUsageBean.class) {
                @Override
                public void onSuccess(PageResponse<BalanceUsageBean> response) {
                    super.onSuccess(response);
                    showToast("提现成功，请耐心等待");
                    // Reloads the balance and the item list after the withdrawal, so the tiles'
                    // enabled states follow the reduced balance.
                    checkInfo(null);
                    // A null response body yields an empty id, so no detail page opens. An id such
                    // as "42" opens the detail URL prefix with "&bhId=42" appended.
                    String balanceHistoryId = response.getData() == null ? "" : response.getData().getBalanceHistoryId();
                    if (!TextUtils.isEmpty(balanceHistoryId)) {
                        FullScreenH5WebFragment.startActivity(MineBalanceMFragment.this, BaseDataManager.INSTANCE.findUrls("balanceHistoryDetailUrlPrefix"), "&bhId=" + balanceHistoryId);
                    }
                    WaitLoadingHelper.instance.dismiss();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    super.onError(errorCode, msg);
                    showToast(msg);
                    WaitLoadingHelper.instance.dismiss();
                }
            };
            MoePlusWithdrawBean.WithDrawBean selected = mAdapter.getSelected();
            // Rule items take priority: a non-empty ruleId goes to withDrawByRule without the
            // method code. Otherwise a non-empty quotaId goes to withDrawV2 with mType. If both
            // are empty, no request is sent.
            if (!TextUtils.isEmpty(selected.getRuleId())) {
                mApi.withDrawByRule(selected.getRuleId(), callback);
            } else if (!TextUtils.isEmpty(selected.getQuotaId())) {
                mApi.withDrawV2(mType, selected.getQuotaId(), callback);
            }
        }
    }

    @Override
    protected void initData() {
        // The first load. Everything else on the screen follows from the checkInfo response.
        checkInfo(null);
    }

    /**
     * Grid of amount tiles. A tile is enabled only when the current balance covers its quota, and
     * the selected state comes from mSelectedList in BaseSelectorAdapter.
     */
    public static class BalanceAdapter extends BaseSelectorAdapter<MoePlusWithdrawBean.WithDrawBean> {
         /**
          * Stays 0 until setBalance is called, so before the first load every tile with a positive
          * quota renders disabled.
          */
         double mCurrentBalance;
        int height = DisplayUtils.dp2px(54);
        /**
         * Each tile is a third of the screen width after 90dp of spacing. For example, a 1080px
         * screen at density 3 gives (1080 - 270) / 3 = 270px.
         */
        int width = (int) ((SCREEN_WIDTH - DisplayUtils.dp2px(30 * 3) * 1f) / 3);

        public BalanceAdapter(List<MoePlusWithdrawBean.WithDrawBean> data) {
            super(R.layout.user_item_balance_withdraw, data);
        }

        public void setBalance(double balance) {
            mCurrentBalance = balance;
        }

        @Override
        protected void convert(BaseViewHolder helper, MoePlusWithdrawBean.WithDrawBean item) {
            super.convert(helper, item);
            ViewUtils.setViewParams(helper.itemView, width, height);
            TextView valueView = helper.getView(R.id.tv_value);
            TextView tag = helper.getView(R.id.tv_tag);

            valueView.setText(createPrice(item));
            // BigDecimal.valueOf compares the decimal forms of the two doubles. A balance of 10.0
            // against a quota of 10.0 gives 0, so the tile is enabled; 9.99 against 10.0 gives -1,
            // so it is disabled.
            int result = BigDecimal.valueOf(mCurrentBalance).compareTo(BigDecimal.valueOf(item.getQuota()));
            helper.itemView.setEnabled(result >= 0);
            helper.itemView.setSelected(mSelectedList.contains(item));


            // A quotaId of "0" marks the newcomer-only item. It gets a visible tag, and
            // createPrice shows "?" instead of its amount.
            if (TextUtils.equals("0", item.getQuotaId())) {
                tag.setVisibility(View.VISIBLE);
                tag.setText("新人专享");
            } else {
                tag.setVisibility(View.GONE);
            }
        }

        private CharSequence createPrice(MoePlusWithdrawBean.WithDrawBean bean) {
            String value = TextUtils.equals("0", bean.getQuotaId()) ? "?" : BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(bean.getQuota()));
            return String.format("%s元", value);
        }

        @Override
        protected boolean interceptorDefaultSelector() {
            return true;
        }
    }

    /**
     * Invoked after the bind views and the button have been redrawn from fresh data.
     */
    public interface CheckCallback {
        void onSuccess();
    }

    /**
     * Shared with BalanceAdapter. It holds the quota items first and the rule items after them,
     * which fixes their order in the grid.
     */
    List<MoePlusWithdrawBean.WithDrawBean> mList = new ArrayList<>();
    /**
     * The last withdraw info loaded. It stays null until the first successful response, and
     * checkButton treats null as a balance of 0.
     */
    MoePlusWithdrawBean mBean;

    private void checkInfo(CheckCallback callback) {
        mApi.withDrawList(new SimpleCallback<MoePlusWithdrawBean>(MoePlusWithdrawBean.class) {
            @Override
            public void onSuccess(PageResponse<MoePlusWithdrawBean> response) {
                super.onSuccess(response);
                MoePlusWithdrawBean bean = response.getData();
                // With no body, the screen keeps its previous state and the callback is not
                // invoked.
                if (bean == null) {
                    return;
                }
                mBean = bean;
                mBalanceView.setText(createBalance(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(bean.getBalance()))));

                //检验绑定情况
                setBindView(mType);
                if (mType == METHOD_WECHAT) {
                    checkWechat();
                } else {
                    checkAlipay();
                }
                // Re-gates the button against the new balance while the previous tile selection is
                // still held.
                checkButton(false);
                // The callback runs before the item list is rebuilt below.
                if (callback != null) {
                    callback.onSuccess();
                }

                mList.clear();
                if (bean.getQuotas() != null && bean.getQuotas().size() > 0) {
                    mList.addAll(bean.getQuotas());
                }
                if (bean.getRules() != null && bean.getRules().size() > 0) {
                    mList.addAll(bean.getRules());
                }
                // The balance is handed to the adapter before the refresh, so convert re-evaluates
                // every tile's enabled state.
                mAdapter.setBalance(bean.getBalance());
                mAdapter.notifyDataSetChanged();
            }

            // Prefixes the amount with "¥" and sizes only that first character to 18sp. For
            // example, "¥12.50" keeps its digits at the layout's text size.
            private CharSequence createBalance(String price) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(String.format("¥%s", price));
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(DisplayUtils.sp2px(18));
                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return builder;
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                showToast(msg);
            }
        });
    }

    /**
     * 刷新用户绑定信息
     */
    private void checkBindInfo(CheckCallback callback) {
        // Even with a null body, the views are redrawn from whatever LoginManager already holds.
        mApi.getMeInfo(new SimpleCallback<MemberInfoBean>(MemberInfoBean.class) {
            @Override
            public void onSuccess(PageResponse<MemberInfoBean> response) {
                super.onSuccess(response);
                MemberInfoBean bean = response.getData();
                if (bean != null) {
                    LoginManager.getInstance().setMemberInfo(bean);
                }
                //检验绑定情况
                setBindView(mType);
                if (mType == METHOD_WECHAT) {
                    checkWechat();
                } else {
                    checkAlipay();
                }
                checkButton(false);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                showToast(msg);
            }
        });
    }

    /**
     * Enables the withdraw button only for a bound method, a positive selection and a sufficient
     * balance. For example, WeChat bound, a 10.0 tile and a 9.5 balance leaves it disabled. When
     * needTip is true, the same shortfall also shows a toast.
     */
    private void checkButton(boolean needTip) {
        boolean bind = mType == METHOD_WECHAT ? LoginManager.getInstance().isBindWechat() : LoginManager.getInstance().isBindAli();
        // No adapter or no selection counts as 0, which fails the select > 0 test.
        double select = mAdapter != null && mAdapter.getSelected() != null ? mAdapter.getSelected().getQuota() : 0d;
        BigDecimal balance = BigDecimal.valueOf(mBean == null ? 0 : mBean.getBalance());
        BigDecimal number = BigDecimal.valueOf(select);

        if (bind && select > 0 && balance.compareTo(number) >= 0) {
            mButton.setEnabled(true);
        } else {
            mButton.setEnabled(false);
        }

        if (needTip && balance.compareTo(number) < 0) {
            showToast("超出提现范围");
        }
    }

    @Override
    public void onError(Platform platform, Throwable t) {
        showToast(t.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeResp(ThirdLoginEvent event) {
        if (!TextUtils.isEmpty(event.code)) {
            mApi.bindWechat(event.code, new SimpleCallback<String>(String.class) {
                @Override
                public void onSuccess(PageResponse<String> response) {
                    super.onSuccess(response);
                    checkBindInfo(() -> {
                        MineBindSuccessPopup.showPopup(getAttachActivity(), METHOD_WECHAT, LoginManager.getInstance().getWechatName());
                    });
                }
            });
        } else {
            showToast("授权失败，请重新操作");
        }
    }

    @Override
    public void onSucceed(Platform platform, UmengLogin.LoginData loginData) {
    }
}
