/*
 * Shows the signed-in member's coin balance above a child ShopMyCoinExchangeFragment that lists
 * the exchangeable products. checkInfo loads the member info through UserApi, stores it in
 * LoginManager and writes the formatted balance into two text views. It runs once from initData
 * and again whenever the "shop_event_refresh_coin" event arrives, which the child posts after a
 * successful exchange. Two header views open MineBalanceListFragment, one without an argument and
 * one with 4.
 */
package com.brirelio.shopmodule.ui.moecoin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.helper.SizeHelper;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.ui.MineBalanceListFragment;

import java.math.BigDecimal;

/**
 * 我的萌币
 */

public class ShopMyMoeCoinFragment extends TitleBarFragment<BaseActivity> {

    public static void startActivity(Context context) {
        SingleFragmentActivity.start(context, ShopMyMoeCoinFragment.class, BundleBuilder.create().get());
    }

    TextView mBalancePrefixView;
    TextView mBalanceEndView;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_my_moe_coin;
    }

    @Override
    protected void initView() {

        ImageView mTopView = findViewById(R.id.iv_top_bg);
        // The header image is 4dp wider than the screen. Its height is element 1 of
        // SizeHelper.resize, called with that width and the 375 by 174 pair.
        int width = SCREEN_WIDTH + DisplayUtils.dp2px(4);
        int height = SizeHelper.resize(width, 375, 174)[1];
        ViewUtils.setViewParams(mTopView, width, height);

        mBalancePrefixView = findViewById(R.id.tv_coin_prefix);
        mBalanceEndView = findViewById(R.id.tv_coin_end);

        // Checking the tag first stops a second exchange list from being added when the view is
        // rebuilt and the child already exists. The commit runs right away, so the container is
        // filled before initView returns.
        if (getChildFragmentManager().findFragmentByTag(ShopMyCoinExchangeFragment.TAG) == null) {

            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, ShopMyCoinExchangeFragment.class, BundleBuilder.create().get(), ShopMyCoinExchangeFragment.TAG)
                    .commitNowAllowingStateLoss();
        }

        setOnClickListener(R.id.tv_income_detail, R.id.iv_exchange_record);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_income_detail) {
            MineBalanceListFragment.startActivity(this);
        } else if (v.getId() == R.id.iv_exchange_record) {
            // Opens the same balance list as the income-detail view, but passes 4.
            MineBalanceListFragment.startActivity(this, 4);
        }
    }

    @Override
    protected void initData() {
        checkInfo();
    }

    UserApi mApi = UserApi.create(this);

    public void checkInfo() {
        mApi.getMeInfo(new SimpleCallback<MemberInfoBean>(MemberInfoBean.class) {
            @Override
            public void onSuccess(PageResponse<MemberInfoBean> response) {
                super.onSuccess(response);
                MemberInfoBean bean = response.getData();

                // A null payload leaves the views and the stored member info as they were.
                if (bean != null) {
                    // The fetched member info is also saved to LoginManager, so the cached copy
                    // follows every balance refresh.
                    LoginManager.getInstance().setMemberInfo(bean);

                    String balance = BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(bean.getBalance()));
                    mBalancePrefixView.setText(balance);

                    // Shows the same formatted balance again, this time prefixed with "≈¥".
                    mBalanceEndView.setText(String.format("≈¥%s", balance));
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
            }
        });
    }

    @Override
    public void onMsgEvent(MsgEvent event) {
        super.onMsgEvent(event);

        // TextUtils.equals also handles a null event name, so unrelated or empty events are
        // ignored.
        if (TextUtils.equals("shop_event_refresh_coin", event.getEvent())) {
            checkInfo();
        }
    }
}
