/*
 * Shows exchangeable products in a two-column grid and lets the user redeem one. Pages come from
 * ShopApi.getExchangeProducts: loadData2 appends a page and refreshData replaces the list, both
 * with the base class's currentPage. Tapping a cell's tv_end button opens ShopMyExchangePopup, and
 * confirming it calls requestExchange, which buys the product and then closes the popup through
 * dismissPopup. The exchangePopup field is the state shared between the click handler that opens
 * the popup and the purchase callbacks that close it.
 */
package com.brirelio.shopmodule.ui.moecoin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseRefreshListFragment;
import app.core.DensityUtils;
import app.core.GridSpacingDecoration;
import app.core.ImageLoader2;
import app.core.MessageEvent;
import app.core.MoneyFormatter;
import app.core.ScreenUtils;
import app.core.ShopApi;
import app.core.ThemedBaseAdapter;
import app.core.TypedResponseCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.yfs.YfsExchangeProductBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;

import java.math.BigDecimal;
import java.util.List;

public class ExchangeListFragment extends BaseRefreshListFragment<YfsExchangeProductBean> {

    public static final String TAG = ExchangeListFragment.class.getSimpleName();

    /**
     * Created with this fragment as owner and reused by every list and purchase request below.
     */
    public ShopApi requestHelper = ShopApi.createWithOwner(this);

    public ShopMyExchangePopup exchangePopup;

    /**
     * Called only from the popup's confirm callback. Both outcomes call dismissPopup, so the
     * popup, whose confirm button was disabled on tap, closes on success and on failure alike.
     */
    private void requestExchange(YfsExchangeProductBean bean) {
        requestHelper.buyProduct(bean.getProductId(), new TypedResponseCallback<String>(String.class) {

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                showFailureMessage(ExchangeListFragment.this, errorMsg);
                dismissPopup();
            }

            @Override
            public void onSuccess(PageResponse<String> data) {
                super.onSuccess(data);
                // The event is posted before the popup closes and the toast appears, so listeners
                // registered under "shop_event_refresh_coin" learn of the purchase first.
                MessageEvent.with("shop_event_refresh_coin").post();
                dismissPopup();
                showSuccessMessage(ExchangeListFragment.this, "兑换成功");
            }

        });
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Padding is 10dp left, right and bottom and half of that on top; at a density of 3 that
        // is 30px on three sides and 15px on top. Items are 11dp apart, which with the two 10dp
        // side paddings gives the 31dp that ExchangeProductAdapter subtracts from the screen
        // width.
        int spanHSpace = DensityUtils.dpToPx(10);
        setContentPadding(spanHSpace, (int) (spanHSpace * 0.5F), spanHSpace, spanHSpace);
        int spacing = DensityUtils.dpToPx(11);
        return new GridSpacingDecoration(spacing, spacing);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getBaseActivity(), 2);
    }

    @Override
    public void loadData2() {
        // The first argument is fixed at 1. A failed load reports onLoadMoreResult(false), and a
        // successful page goes to appendPage.
        requestHelper.getExchangeProducts(1, currentPage, new TypedResponseCallback<YfsExchangeProductBean>(YfsExchangeProductBean.class) {

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsExchangeProductBean>> data) {
                super.onListSuccess(data);
                appendPage(data);
            }

        });
    }

    @Override
    public void refreshData() {
        // Same request as loadData2, but a successful page goes to refreshPage, so it replaces the
        // list rather than extending it.
        requestHelper.getExchangeProducts(1, currentPage, new TypedResponseCallback<YfsExchangeProductBean>(YfsExchangeProductBean.class) {

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsExchangeProductBean>> data) {
                super.onListSuccess(data);
                refreshPage(data);
            }

        });
    }

    @Override
    public ThemedBaseAdapter<YfsExchangeProductBean> createAdapter(List<YfsExchangeProductBean> dataList) {
        ExchangeProductAdapter adapter = new ExchangeProductAdapter(dataList);
        adapter.F0((ba, view, pos) -> onExchangeItemClick(adapter, ba, view, pos));
        return adapter;
    }

    /**
     * Only a click on tv_end, the id the adapter's constructor passes to y, opens the popup. The
     * confirm lambda captures this bean, so the product bought is the one tapped even if the list
     * changes later. If show returns null, exchangePopup becomes null and dismissPopup does
     * nothing.
     */
    private void onExchangeItemClick(ExchangeProductAdapter adapter, BaseQuickAdapter ba, View view, int pos) {
        YfsExchangeProductBean bean = adapter.getItem(pos);
        if (view.getId() == R.id.tv_end) {
            exchangePopup = ShopMyExchangePopup.show(getBaseActivity(), bean,
                    () -> requestExchange(bean));
        }
    }

    public static void showSuccessMessage(ExchangeListFragment fragment, String msg) {
        fragment.showToast(msg);
    }

    public static void showFailureMessage(ExchangeListFragment fragment, String msg) {
        fragment.showToast(msg);
    }

    /**
     * A second call returns at once because the field is cleared after the first dismiss.
     */
    public void dismissPopup() {
        if (exchangePopup == null) {
            return;
        }
        exchangePopup.dismiss();
        exchangePopup = null;
    }

    public static class ExchangeProductAdapter extends ThemedBaseAdapter<YfsExchangeProductBean> {

        public int itemImageSize;

        public ExchangeProductAdapter(@Nullable List<YfsExchangeProductBean> data) {
            super(R.layout.shop_item_moe_exchange, data);
            // Half of the screen width minus 31dp, truncated to int. Example: a 1080px screen at
            // density 3 gives (1080 - 93) / 2 = 493.5, stored as 493.
            itemImageSize = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(31.0F)) * 1.0F / 2);
            y(R.id.tv_end);
        }

        @Override
        public void H(@NonNull BaseViewHolder helper, YfsExchangeProductBean item) {
            ImageView iv = helper.getView(R.id.iv_cover);
            TextView contentView = helper.getView(R.id.ctv_content);
            TextView tagView = helper.getView(R.id.iv_tag);

            contentView.setText(item.getName());
            ViewUtils.setSize(iv, itemImageSize, itemImageSize);
            // Without a thumbnail an empty URL is passed with the same size and R.color.black, so
            // every bound cell still goes through loadImage.
            if (item.getThumbnail() != null) {
                ImageLoader2.loadImage(iv, item.getThumbnail().getUrl(), itemImageSize, itemImageSize,
                        R.color.black);
            } else {
                ImageLoader2.loadImage(iv, "", itemImageSize, itemImageSize, R.color.black);
            }
            // Views are recycled, so the tag is hidden first and shown again only for a positive
            // stock. The text is then 剩余 followed by the stock, e.g. 剩余3.
            tagView.setVisibility(View.GONE);
            if (item.getStock() > 0) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(String.format("剩余%d", item.getStock()));
            }

            TextView startView = helper.getView(R.id.tv_start);
            TextView endView = helper.getView(R.id.tv_end);
            startView.setText(MoneyFormatter.format(BigDecimal.valueOf(item.getTotalPrice())));
            // A stock of 0 or less disables the button and labels it 补货中, while a positive stock
            // enables it with 兑换. A disabled button does not deliver the tv_end click that opens
            // the popup.
            endView.setEnabled(item.getStock() > 0);
            endView.setText(item.getStock() > 0 ? "兑换" : "补货中");
        }

    }
}
