/*
 * Shows the full details of one balance history record. startActivity passes a BalanceUsageBean to
 * the new screen under "key_bean". initData reads it back and calls getDetailInfo, which asks
 * withDrawDetail for the record by its balance history id. On success, setDetailInfo shows one of
 * two containers: an exchange view when the type is 4, or a common view for every other type. Each
 * label/value row is inflated from the same row layout and appended to the chosen container.
 */
package com.brirelio.usermodule.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.ClipboardUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.BalanceUsageBean;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;

import java.math.BigDecimal;

public class MineBalanceDetailFragment extends TitleBarFragment<BaseActivity> {
    LinearLayout mCommonLayout;
    LinearLayout mDetailView;
    TextView mNameView;
    TextView mOffsetView;
    LinearLayout mExchangeLayout;
    LinearLayout mExchangeInfo;
    LinearLayout mExchangeDetail;
    TextView mCardAccount;
    TextView mCardPwd;
    /**
     * Created once when the fragment is constructed, with the fragment passed to the API factory.
     */
    UserApi mApi = UserApi.create(this);

    /**
     * The bean is stored as a Serializable under "key_bean", the same key initData reads; only its
     * balance history id is used later.
     */
    public static void startActivity(Fragment fragment, BalanceUsageBean bean) {
        SingleFragmentActivity.startFromFragment(fragment, MineBalanceDetailFragment.class,
                BundleBuilder.create()
                        .putSerializable("key_bean", bean)
                        .get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_mine_balance_detail;
    }

    @Override
    protected void initView() {
        mCommonLayout = findViewById(R.id.ll_common_container);
        mNameView = findViewById(R.id.tv_name);
        mOffsetView = findViewById(R.id.tv_offset);
        mDetailView = findViewById(R.id.ll_detail);
        mExchangeLayout = findViewById(R.id.ll_exchange_container);
        mExchangeInfo = findViewById(R.id.ll_exchange_info);
        mExchangeDetail = findViewById(R.id.ll_exchange_detail);
        mCardAccount = findViewById(R.id.tv_card_account);
        mCardPwd = findViewById(R.id.tv_card_pwd);
        // Only the two card text views are clickable, and they only hold text after an exchange
        // record with a top-up card has loaded.
        setOnClickListener(new int[]{R.id.tv_card_account, R.id.tv_card_pwd});
    }

    /**
     * Copies the card number or password to the clipboard under a label. When the view is still
     * empty, for example before the request returns or when the record has no card, nothing is
     * copied and no toast is shown.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_card_account) {
            CharSequence account = mCardAccount.getText();
            if (!TextUtils.isEmpty(account)) {
                ClipboardUtils.copyToClipboard("卡号", account.toString());
                showToast("复制成功");
            }
        } else if (id == R.id.tv_card_pwd) {
            CharSequence pwd = mCardPwd.getText();
            if (!TextUtils.isEmpty(pwd)) {
                ClipboardUtils.copyToClipboard("卡密", pwd.toString());
                showToast("复制成功");
            }
        }
    }

    @Override
    protected void initData() {
        // Without a bundle or a bean there is no id to request, so the host activity is closed
        // instead of showing an empty screen.
        if (getBundle() == null || getSerializable("key_bean") == null) {
            finishActivity();
            return;
        }
        BalanceUsageBean bean = (BalanceUsageBean) getSerializable("key_bean");
        if (bean != null) {
            getDetailInfo(bean);
        }
    }

    public void getDetailInfo(BalanceUsageBean bean) {
        // The first argument is always 0. The screen only displays data from the response; the
        // bean passed in supplies just the id.
        mApi.withDrawDetail(0, bean.getBalanceHistoryId(), new SimpleCallback<BalanceUsageBean>(BalanceUsageBean.class) {
            @Override
            public void onSuccess(PageResponse<BalanceUsageBean> response) {
                super.onSuccess(response);
                setDetailInfo(response.getData());
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                showToast(message);
            }
        });
    }

    private void setDetailInfo(BalanceUsageBean bean) {
        // Both containers are hidden first, so exactly one ends up visible whichever branch runs.
        mCommonLayout.setVisibility(View.GONE);
        mExchangeLayout.setVisibility(View.GONE);
        // Type 4 is shown as an exchange. The quantity is always "1", and the amount uses the
        // absolute offset, so an offset of -12.5 is shown without a sign, followed by the coin
        // suffix.
        if (bean.getType() == 4) {
            mExchangeLayout.setVisibility(View.VISIBLE);
            addExchangeInfoItem("兑换商品", bean.getPayMethodEx());
            addExchangeInfoItem("兑换数量", String.valueOf(1));
            addExchangeInfoItem("使用萌币", BigDecimalUtils.currencyFormatNew3(BigDecimal.valueOf(Math.abs(bean.getOffset()))) + "萌币");
            addExchangeInfoItem("兑换时间", bean.getCreatedAt());
            // If there is no top-up card, the card views keep their empty text, which makes the
            // copy clicks do nothing.
            if (bean.getTopUpCard() != null) {
                mCardAccount.setText(bean.getTopUpCard().getCardNo());
                mCardPwd.setText(bean.getTopUpCard().getCardPassword());
            }
        } else {
            mCommonLayout.setVisibility(View.VISIBLE);
            mNameView.setText(bean.getTypeEx());
            mOffsetView.setText(createOffset(bean));
            addDetailItem("当前状态", bean.getStatusEx());
            // Type 1 shows a receipt time and order number. Every other type except 4 shows an
            // application time, the payment method and the order number.
            if (bean.getType() == 1) {
                addDetailItem("收款时间", bean.getCreatedAt());
                addDetailItem("交易单号", bean.getOrderNo());
            } else {
                addDetailItem("申请时间", bean.getCreatedAt());
                addDetailItem("提现方式", bean.getPayMethodEx());
                addDetailItem("交易单号", bean.getOrderNo());
            }
        }
    }

    private void addExchangeInfoItem(String name, String value) {
        // The row is inflated against its parent container without being attached, so it takes the
        // parent's layout params; addView then appends it after any existing rows.
        View view = getLayoutInflater().inflate(R.layout.user_layout_mine_balance_detail, mExchangeInfo, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_value)).setText(value);
        mExchangeInfo.addView(view);
    }

    private void addDetailItem(String name, String value) {
        View view = getLayoutInflater().inflate(R.layout.user_layout_mine_balance_detail, mDetailView, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_value)).setText(value);
        mDetailView.addView(view);
    }

    /**
     * The sign comes from the raw offset and the digits come from its absolute value, so zero gets
     * "+". For example, an offset of -3 becomes "-", then the formatted 3, then the coin suffix.
     */
    private String createOffset(BalanceUsageBean bean) {
        StringBuilder builder = new StringBuilder();
        if (bean.getOffset() >= 0) {
            builder.append("+");
        } else {
            builder.append("-");
        }
        return builder.append(BigDecimalUtils.currencyFormatNew3(BigDecimal.valueOf(Math.abs(bean.getOffset())))).append("萌币").toString();
    }
}
