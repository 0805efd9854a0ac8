/*
 * Shows a paged list of coupon cards for one order and returns the chosen card to the calling
 * screen. launch packs the order and any earlier choice into the arguments, and initViews reads
 * them back. loadData and loadMoreData fetch pages through the presenter and pass results to the
 * base list's refresh or load-more handlers. Item taps check each card against the order's
 * original price and the card's expiry before selecting it. The confirm button sends the adapter's
 * first selected card back as the activity result.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirelio.baselib.adapter.BaseLoadMoreSelectorAdapter;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.bean.CouponStatus;

import java.util.List;

/**
 * @Describe 选择优惠券页面
 */
public class CouponSelectFragment extends BaseListFragment<YfsCardBean> {

    /**
     * Created in the constructor with this fragment as owner, so it exists before any load runs.
     */
    public OrderRepository presenter;
    public CouponAdapter adapter2;

    public AppCompatButton confirmButton;
    public OrderBean orderBean;

    public YfsCardBean selectedCard;

    public CouponSelectFragment() {
        this.presenter = OrderRepository.createWithOwner(this);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Besides building the decoration, this sets 20dp padding on every side of the content;
        // items are then spaced 10dp apart.
        int margin = DensityUtils.dpToPx(20f);
        setContentPadding(margin, margin, margin, margin);
        return new SpacingItemDecoration(DensityUtils.dpToPx(10f));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getAttachActivity());
    }

    @Override
    public void loadData() {
        presenter.getCards(1, 2, pageIndex, new ApiCallback<YfsCardBean>(YfsCardBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // false marks this as a refresh failure; the load-more path passes true.
                onLoadFailed(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsCardBean>> data) {
                super.onListSuccess(data);
                // Keep the previously chosen card in the list even if the server no longer returns it
                if (selectedCard != null && data.getData() != null) {
                    // Cards are matched by member card id only. The loop keeps scanning after a
                    // hit, so duplicates in the page change nothing.
                    boolean matched = false;
                    for (YfsCardBean card : data.getData()) {
                        if (TextUtils.equals(card.getMemberCardId(), selectedCard.getMemberCardId())) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        // The server list is changed in place, with the missing card put first.
                        // For example, if the page returns A, B and the earlier choice is C, the
                        // list shown is C, A, B. Only refreshes do this, not load-more pages.
                        data.getData().add(0, selectedCard);
                    }
                }
                onRefreshSuccess(data);
            }
        });
    }

    @Override
    public void loadMoreData() {
        presenter.getCards(1, 2, pageIndex, new ApiCallback<YfsCardBean>(YfsCardBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFailed(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsCardBean>> data) {
                super.onListSuccess(data);
                onLoadMoreSuccess(data);
            }
        });
    }

    @Override
    public int getTintColor() {
        return R.color.tint_color_primary;
    }

    @Override
    public int getHint() {
        return R.string.shop_coupon_empty_hint;
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.img_common_empty_light;
    }

    @Override
    public CouponAdapter createAdapter(List<YfsCardBean> dataList) {
        // The adapter keeps a reference to the order, so orderBean should be set before the
        // adapter is created.
        adapter2 = new CouponAdapter(dataList);
        adapter2.setOrderBean(orderBean);
        adapter2.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Allows at most one selected card, so getFirstSelected in onConfirmClick is the whole
        // selection.
        adapter2.setSelectMode(BaseLoadMoreSelectorAdapter.SelectMode.SINGLE_OR_NONE);
        return adapter2;
    }

    @Override
    public void reload() {
        super.reload();
        // The title is set after the base reload, so it is applied after whatever the base class
        // resets.
        setTitle("优惠券");
    }

    @Override
    public void initViews() {
        // Both arguments are filled before super.initViews runs. Either may be null if launch was
        // given null.
        if (getBundle() != null) {
            orderBean = (OrderBean) getBundle().getSerializable("key_bean");
            selectedCard = (YfsCardBean) getBundle().getSerializable("key_card_bean");
        }
        super.initViews();

        FrameLayout container = (FrameLayout) findViewById(R.id.custom_container);
        // With a non-null root, inflate attaches the layout to the container and returns the
        // container, so the button is found inside it.
        View buttonLayout = LayoutInflater.from(getAttachActivity()).inflate(R.layout.shop_layout_confirm_button, container);
        confirmButton = (AppCompatButton) buttonLayout.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        // Confirm is enabled even with nothing selected, which returns RESULT_OK with no extra and
        // means no coupon.
        confirmButton.setEnabled(true);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        YfsCardBean bean = adapter2.getItem(position);
        // orderBean must be non-null here or this line throws. Status depends on the order's
        // original price, the card's discount and its expiry.
        CouponStatus status = CouponStatus.checkStatus(orderBean.getOriginPrice(), bean.getDiscount(), bean.getExpiredAt());
        if (status == CouponStatus.NORMAL) {
            adapter2.selectItem(bean);
        } else if (status == CouponStatus.EXPIRED) {
            // Only expired cards show a toast; any status other than NORMAL or EXPIRED ignores the
            // tap.
            toast(CouponStatus.getToast(status));
        }
    }

    private void onConfirmClick(View view) {
        Intent intent = new Intent();
        if (adapter2 != null && adapter2.getFirstSelected() != null) {
            // The result reuses the "key_bean" key, which in the arguments holds the order, but
            // here it carries the selected card.
            intent.putExtra("key_bean", (YfsCardBean) adapter2.getFirstSelected());
        }
        getAttachActivity().setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public boolean isStatusShowing() {
        return true;
    }

    /**
     * The result returns to the given fragment under this request code, with the card (if any) in
     * the intent.
     */
    public static void launch(Fragment fragment, OrderBean orderBean, YfsCardBean selectedCard) {
        SingleFragmentActivity.startFromFragmentForResult(fragment, CouponSelectFragment.class,
                BundleBuilder.create()
                        .putSerializable("key_bean", orderBean)
                        .putSerializable("key_card_bean", selectedCard)
                        .getBundle(),
                65283);
    }
}
