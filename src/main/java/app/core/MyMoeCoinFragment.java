/*
 * Shows the user's coin balance on a shop screen and hosts an exchange list as a child fragment.
 * loadData starts a member profile fetch. On success the profile is saved to UserInfoManager and
 * the formatted balance is written to two text views; on failure a toast shows the message. A
 * refresh event with the matching action re-runs the same fetch, and clicks open the income detail
 * or the exchange record list.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.moecoin.ExchangeListFragment;

import java.math.BigDecimal;

@Route(path = "/shop/shop_my_moe_coin_fragment")
public class MyMoeCoinFragment extends BaseFragment<BalancePresenter> {


    /**
     * Assigned in initViews, and the profile callback writes to both, so initViews must have run
     * before a balance result arrives.
     */
    public TextView coinPrefixView, coinEndView;
    public UserApi presenter = UserApi.createWithOwner(this);

    public static void showErrorMessage(MyMoeCoinFragment fragment, String s) {
        fragment.showToast(s);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_my_moe_coin;
    }

    @Override
    public void loadData() {
        loadBalance();
    }

    public void loadBalance() {
        presenter.getMyProfile(new TypedResponseCallback<MemberInfoBean>(MemberInfoBean.class) {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                MyMoeCoinFragment.showErrorMessage(MyMoeCoinFragment.this, errorMessage);
            }

            @Override
            public void onSuccess(PageResponse<MemberInfoBean> result) {
                super.onSuccess(result);
                MemberInfoBean data = result.getData();
                // A successful response without data changes nothing: the stored member info and
                // both texts stay as they were.
                if (data != null) {
                    UserInfoManager.getInstance().saveMemberInfo(data);
                    String moneyCount = MoneyFormatter.format(BigDecimal.valueOf(data.getBalance()));
                    coinPrefixView.setText(moneyCount);
                    // Shows the same formatted amount again, after an approximate-yuan sign.
                    coinEndView.setText(String.format("≈¥%s", moneyCount));
                }
            }
        });
    }

    @Override
    public void onMsgEvent(MessageEvent event) {
        super.onMsgEvent(event);
        if (TextUtils.equals("shop_event_refresh_coin", event.getAction())) {
            loadBalance();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_income_detail) {
            ShopResolver.openIncomeDetail(this);
        } else if (id == R.id.iv_exchange_record) {
            ShopResolver.openRecordList(this, 4);
        }
    }

    @Override
    public void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_top_bg);
        // Makes the header 4 dp wider than the screen. Its height is the second element of the
        // size computed from this width with 375 and 174.
        int w = ScreenUtils.screenWidth + DensityUtils.dpToPx(4.0F);
        int[] imgSize = ImageSizeUtils.computeScaledSize(w, 375, 174);
        ViewUtils.setViewSize(imageView, w, imgSize[1]);
        this.coinPrefixView = (TextView) findViewById(R.id.tv_coin_prefix);
        this.coinEndView = (TextView) findViewById(R.id.tv_coin_end);
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ExchangeListFragment.TAG);
        // The list is added only when no fragment with its tag exists, so recreating the view does
        // not stack a second copy. commitNow performs the add immediately.
        if (fragment == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, ExchangeListFragment.class, BundleBuilder.create().getBundle(), ExchangeListFragment.TAG).commitNowAllowingStateLoss();
        }
        setOnClickListeners(R.id.tv_income_detail, R.id.iv_exchange_record);
    }
}
