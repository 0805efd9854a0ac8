/*
 * Lets the user withdraw coin balance to a WeChat or Alipay account. It also binds or unbinds
 * those accounts and links to the usage list. initData calls checkInfo, which fetches member info
 * and stores it in LoginManager, then refreshes the balance text, the bind tip and the button.
 * checkButton and the check methods read bind state and balance from LoginManager, so they reflect
 * the latest checkInfo result. WeChat binding starts a third-party login, and its authorization
 * code arrives later as a ThirdLoginEvent in onCodeResp. A withdrawal sends mType and the typed
 * text, opens the detail screen for the returned record, and refreshes the data.
 */
package com.brirelio.usermodule.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.brirelio.baselib.dialog.BaseDialog;
import com.brirelio.baselib.dialog.MessageDialog;
import com.brirelio.baselib.dialog.WaitLoadingHelper;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.widget.text.CashierInputFilter;
import com.brirelio.baselib.widget.text.RegexEditText;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.BalanceUsageBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.fragment.popup.CommonInstructionsPopup;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.other.SimpleTextWatcher;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.umeng.Platform;
import com.brirelio.umeng.ThirdLoginEvent;
import com.brirelio.umeng.UMClient;
import com.brirelio.umeng.UmengLogin;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.ui.popup.MineBindPopup;
import com.brirelio.usermodule.ui.popup.MineBindSuccessPopup;

import io.github.telbevel.theme.ThemeUtils;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：萌币提现
 */
public class MineBalanceFragment extends TitleBarFragment<BaseActivity> implements UmengLogin.OnLoginListener {
    TextView mBalanceView;
    TextView mBalanceDesc;
    LinearLayout mWechatView;
    LinearLayout mAlipayView;
    TextView mBindTipView;
    TextView mBindView;
    RegexEditText mEditText;
    AppCompatButton mButton;

    /**
     * These values are stored in mType and are also sent as the method argument of withDraw.
     */
    static final int METHOD_WECHAT = 1;
    static final int METHOD_ALI = 2;

    /**
     * Set to WeChat here, but initView immediately switches it to Alipay through setBindView.
     */
    int mType = METHOD_WECHAT;
    UserApi mApi = UserApi.create(this);

    public static void startActivity(Fragment fragment) {
        SingleFragmentActivity.startActivity(fragment, MineBalanceFragment.class,
                BundleBuilder.create().get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_mine_balance;
    }

    @Override
    protected void initView() {
        mBalanceView = findViewById(R.id.tv_balance);
        mBalanceDesc = findViewById(R.id.tv_balance_desc);
        mWechatView = findViewById(R.id.ll_wechat);
        mAlipayView = findViewById(R.id.ll_alipay);
        mBindTipView = findViewById(R.id.tv_withdrawal_tips);
        mBindView = findViewById(R.id.tv_withdrawal_bind);
        mEditText = findViewById(R.id.et_price);
        mButton = findViewById(R.id.btn_withdrawal);
        // setFilters replaces any filters declared in the layout, so CashierInputFilter is the
        // only filter applied to the amount field.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new CashierInputFilter();
        mEditText.setFilters(filters);
        // Every edit re-checks the button with toasts enabled, so each change that leaves the
        // amount above the balance shows the range toast again.
        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                checkButton(true);
            }
        });
        // Alipay is selected first. The tip text is not filled here; checkInfo fills it once
        // member info arrives.
        setBindView(METHOD_ALI);
        // The toast is suppressed here so the initial check shows no message.
        checkButton(false);
        setOnClickListener(new int[]{R.id.tv_right_title, R.id.ll_wechat,
                R.id.ll_alipay, R.id.tv_withdrawal_bind, R.id.btn_withdrawal, R.id.tv_usage_details});
    }

    /**
     * Clears both selected states and selects one. Any value other than METHOD_WECHAT selects the
     * Alipay row, but the value is still stored in mType unchanged.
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
     * Reads the cached bind state. When bound, the tip is gray and shows the "fullname" entry, or
     * an empty name if the map is null or has no such key. When not bound, the tip uses the
     * primary color.
     */
    private void checkWechat() {
        int gray = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color);
        int primary = ThemeUtils.getColor(getAttachActivity(), R.attr.colorPrimary);
        if (LoginManager.getInstance().isBindWechat()) {
            mBindTipView.setTextColor(gray);
            Map<String, String> data = LoginManager.getInstance().getWechatInfo();
            String name = "";
            if (data != null && data.containsKey("fullname")) {
                name = data.get("fullname");
            }
            mBindTipView.setText(String.format("提现微信账号：%s", name));
            mBindView.setText("去解绑");
        } else {
            mBindTipView.setTextColor(primary);
            mBindTipView.setText("您还未绑定微信账号");
            mBindView.setText("去绑定");
        }
    }

    /**
     * Works like checkWechat, but the bound action reads as change rather than unbind, because the
     * Alipay action always opens the bind popup.
     */
    private void checkAlipay() {
        int gray = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color);
        int primary = ThemeUtils.getColor(getAttachActivity(), R.attr.colorPrimary);
        if (LoginManager.getInstance().isBindAli()) {
            mBindTipView.setTextColor(gray);
            Map<String, String> data = LoginManager.getInstance().getAliInfo();
            String name = "";
            if (data != null && data.containsKey("fullname")) {
                name = data.get("fullname");
            }
            mBindTipView.setText(String.format("提现支付宝账号：%s", name));
            mBindView.setText("去更换");
        } else {
            mBindTipView.setTextColor(primary);
            mBindTipView.setText("您还未绑定支付宝账号");
            mBindView.setText("去绑定");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_right_title) {
            // The popup is the screen width minus 76dp wide.
            int width = SCREEN_WIDTH - DisplayUtils.dp2px(76);
            CommonInstructionsPopup.showPopup(getAttachActivity(), R.layout.user_popup_withdraw_info, width);
        } else if (id == R.id.tv_usage_details) {
            MineBalanceListFragment.startActivity(this);
        } else if (id == R.id.ll_wechat) {
            // Switching method only uses cached LoginManager state, with no network call. The
            // button is re-checked without a toast because the amount did not change.
            setBindView(METHOD_WECHAT);
            checkWechat();
            checkButton(false);
        } else if (id == R.id.ll_alipay) {
            setBindView(METHOD_ALI);
            checkAlipay();
            checkButton(false);
        } else if (id == R.id.tv_withdrawal_bind) {
            // When WeChat is bound, a confirm dialog unbinds it and then checkInfo reloads the
            // bind state. When it is not bound, login starts with this fragment as listener. The
            // code that completes binding comes through onCodeResp, because onSucceed does
            // nothing.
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
                                            checkInfo(null);
                                        }
                                    });
                                }
                            })
                            .show();
                } else {
                    UMClient.login(getAttachActivity(), Platform.WECHAT, MineBalanceFragment.this);
                }
            } else {
                // Alipay runs this path whether or not an account is bound. After bindAlipay
                // succeeds, the data is refreshed and a success popup of type 2 shows the entered
                // account.
                MineBindPopup.showPopup(getAttachActivity(), new MineBindPopup.Callback() {
                    @Override
                    public void onConfirm(String name, String account) {
                        mApi.bindAlipay(name, account, new SimpleCallback<String>(String.class) {
                            @Override
                            public void onSuccess(PageResponse<String> response) {
                                super.onSuccess(response);
                                checkInfo(null);
                                MineBindSuccessPopup.showPopup(getAttachActivity(), 2, account);
                            }
                        });
                    }
                });
            }
        } else if (id == R.id.btn_withdrawal) {
            // An empty amount or one Double cannot parse stops here with a toast. The number is
            // parsed only to validate it; the original text is what gets sent.
            String value = "";
            if (mEditText.getText() != null) {
                value = mEditText.getText().toString();
            }
            if (TextUtils.isEmpty(value)) {
                showToast("请输入金额");
                return;
            } else {
                try {
                    Double.parseDouble(value);
                } catch (Exception e) {
                    showToast("请输入正确的格式");
                    return;
                }
            }
            // The forced loading dialog is dismissed in both the success and the error callback.
            WaitLoadingHelper.instance.showForceLoading(getAttachActivity(), "提现中...");
            mApi.withDraw(mType, value, new SimpleCallback<BalanceUsageBean>(BalanceUsageBean.class) {
                @Override
                public void onSuccess(PageResponse<BalanceUsageBean> response) {
                    super.onSuccess(response);
                    WaitLoadingHelper.instance.dismiss();
                    showToast("提现成功，请耐心等待");
                    // The detail screen receives the returned record and fetches it again by id.
                    MineBalanceDetailFragment.startActivity(MineBalanceFragment.this, response.getData());
                    checkInfo(null);
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    WaitLoadingHelper.instance.dismiss();
                    showToast(message);
                }
            });
        }
    }

    /**
     * Runs on the main thread. An empty code shows a failure toast. Otherwise the code is bound,
     * and the success popup is shown only after checkInfo has refreshed LoginManager, so the
     * WeChat name it reads is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeResp(ThirdLoginEvent event) {
        if (!TextUtils.isEmpty(event.code)) {
            mApi.bindWechat(event.code, new SimpleCallback<String>(String.class) {
                @Override
                public void onSuccess(PageResponse<String> response) {
                    super.onSuccess(response);
                    checkInfo(new CheckCallback() {
                        @Override
                        public void onSuccess() {
                            MineBindSuccessPopup.showPopup(getAttachActivity(), 1,
                                    LoginManager.getInstance().getWechatName());
                        }
                    });
                }
            });
        } else {
            showToast("授权失败，请重新操作");
        }
    }

    @Override
    protected void initData() {
        checkInfo(null);
    }

    /**
     * On success, the bean is stored in LoginManager before the views are refreshed, because the
     * check methods read that cache. If the bean is null, the balance text stays as it was, but
     * the tip and button are still refreshed from the old cache. On error, only a toast is shown
     * and the callback is not run.
     */
    private void checkInfo(CheckCallback callback) {
        mApi.getMeInfo(new SimpleCallback<MemberInfoBean>(MemberInfoBean.class) {
            @Override
            public void onSuccess(PageResponse<MemberInfoBean> response) {
                super.onSuccess(response);
                MemberInfoBean bean = response.getData();
                if (bean != null) {
                    LoginManager.getInstance().setMemberInfo(bean);
                    // The same formatted balance fills both the main figure and the "≈¥" line.
                    mBalanceView.setText(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(bean.getBalance())));
                    mBalanceDesc.setText(String.format("≈¥%s", BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(bean.getBalance()))));
                }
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

            private CharSequence createBalance(String value) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(String.format("¥%s", value));
                builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(18)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return builder;
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                showToast(message);
            }
        });
    }

    /**
     * The button is enabled only when the selected method is bound, the amount is above 0, and the
     * balance is at least the amount. Empty or unparsable text counts as 0. For example, with a
     * balance of 10.5 and an input of "12", the button is disabled and, if toast is true, the
     * range toast appears.
     */
    private void checkButton(boolean toast) {
        boolean bind = false;
        if (mType == METHOD_WECHAT) {
            bind = LoginManager.getInstance().isBindWechat();
        } else {
            bind = LoginManager.getInstance().isBindAli();
        }
        double value = 0;
        if (mEditText.getText() != null) {
            String text = mEditText.getText().toString();
            try {
                value = Double.parseDouble(text);
            } catch (Exception e) {
                // unparsable input counts as zero
            }
        }
        // BigDecimal.valueOf uses the double's decimal string form, so an amount typed as 10.5
        // compares equal to a balance of 10.5.
        BigDecimal balance = BigDecimal.valueOf(LoginManager.getInstance().getBalance());
        BigDecimal needVal = BigDecimal.valueOf(value);
        if (bind && value > 0 && balance.compareTo(needVal) >= 0) {
            mButton.setEnabled(true);
        } else {
            mButton.setEnabled(false);
        }
        if (toast && balance.compareTo(needVal) < 0) {
            showToast("超出提现范围");
        }
    }

    @Override
    public void onError(Platform platform, Throwable e) {
        showToast(e.getMessage());
    }

    @Override
    public void onSucceed(Platform platform, UmengLogin.LoginData data) {

    }

    /**
     * Run by checkInfo only after member info has been fetched and the views refreshed.
     */
    public interface CheckCallback {
        void onSuccess();
    }
}
