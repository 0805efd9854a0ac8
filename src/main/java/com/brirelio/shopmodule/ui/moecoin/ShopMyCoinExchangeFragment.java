/*
 * Shows the exchangeable products as a paged two-column grid and runs an exchange when an item's
 * exchange button is confirmed. onRefresh and onLoadMore both call getExchangeList with the
 * inherited page counter; the first replaces the list through refreshList and the second appends
 * through addList. A tap on tv_end opens ShopMyExchangePopup and keeps it in exchangePopup. The
 * callback given to the popup calls productExchange, and both outcomes close that popup through
 * dismissExChangePopup. A successful exchange posts "shop_event_refresh_coin", which
 * ShopMyMoeCoinFragment handles by reloading the balance.
 */
package com.brirelio.shopmodule.ui.moecoin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.yfs.YfsExchangeProductBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.BaseRefreshRecyclerViewFragment;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.YfsApi;

import java.math.BigDecimal;
import java.util.List;

/**
 * 萌币兑换礼物
 */

public class ShopMyCoinExchangeFragment extends BaseRefreshRecyclerViewFragment<YfsExchangeProductBean> {

    public static final String TAG = ShopMyCoinExchangeFragment.class.getSimpleName();

    public static ShopMyCoinExchangeFragment newInstance() {
        return new ShopMyCoinExchangeFragment();
    }

    public static class ExChangeAdapter extends BaseLoadMoreAdapter<YfsExchangeProductBean> {

        /**
         * Width and height in pixels of each square cover, computed once per adapter and shared by
         * every row.
         */
        int size;

        public ExChangeAdapter(List<YfsExchangeProductBean> data) {
            super(R.layout.shop_item_moe_exchange, data);
            // Half of the screen width minus 31dp, truncated by the int cast. For example, on a
            // 1080px screen where 31dp is 93px, 987 / 2 = 493.5 gives 493.
            int temp = ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(31);
            size = (int) (temp * 1.0f / 2);
            // Registering tv_end lets the item-child click listener set in createAdapter receive
            // taps on it.
            addChildClickViewIds(R.id.tv_end);
        }

        @Override
        protected void convert(BaseViewHolder holder, YfsExchangeProductBean item) {

            ImageView imageView = holder.getView(R.id.iv_cover);
            TextView mTitleView = holder.getView(R.id.ctv_content);
            TextView mStockView = holder.getView(R.id.iv_tag);

            mTitleView.setText(item.getName());
            // The cover is forced to size by size before loading, so every cell in the grid gets
            // the same square.
            ViewUtils.setViewParams(imageView, size, size);

            // A product without a thumbnail still goes through the loader, with an empty URL and a
            // black placeholder, so the cell is filled in either case.
            if (item.getThumbnail() != null) {

                OssImageLoader.loadStaggeredGridImage(imageView, item.getThumbnail().getUrl(),
                        size, size,
                        R.color.black);
            } else {
                OssImageLoader.loadStaggeredGridImage(imageView, "",
                        size, size,
                        R.color.black);
            }

            // Rows are recycled, so the tag is hidden first and shown again only when stock is
            // positive. Otherwise a count from an earlier item could stay on a sold-out one.
            mStockView.setVisibility(View.GONE);
            if (item.getStock() > 0) {
                mStockView.setVisibility(View.VISIBLE);
                mStockView.setText(String.format("剩余%d", item.getStock()));
            }

            TextView mStartView = holder.getView(R.id.tv_start);
            TextView mEndView = holder.getView(R.id.tv_end);

            mStartView.setText(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(item.getTotalPrice())));

            // A stock of zero or less disables the button and switches its label to the restocking
            // text.
            mEndView.setEnabled(item.getStock() > 0);
            mEndView.setText(item.getStock() > 0 ? "兑换" : "补货中");
        }
    }

    @Override
    public BaseLoadMoreAdapter<YfsExchangeProductBean> createAdapter(List<YfsExchangeProductBean> list) {
        ExChangeAdapter mAdapter = new ExChangeAdapter(list);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            YfsExchangeProductBean item = mAdapter.getItem(position);
            if (view.getId() == R.id.tv_end) {
                // The popup is stored so that either request callback can close it later through
                // dismissExChangePopup.
                exchangePopup = ShopMyExchangePopup.show(getAttachActivity(), item, () -> {

                    mApi.productExchange(item.getProductId(), new SimpleCallback<String>(String.class) {

                        @Override
                        public void onSuccess(PageResponse<String> response) {
                            super.onSuccess(response);

                            // Other screens that listen for this event name refresh their balance.
                            // ShopMyMoeCoinFragment calls checkInfo when it receives it.
                            MsgEvent.create("shop_event_refresh_coin").post();

                            dismissExChangePopup();

                            showToast("兑换成功");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            // The server message is shown before the popup closes, so a failed
                            // exchange also ends the popup.
                            showToast(msg);
                            dismissExChangePopup();
                        }
                    });

                });
            }
        });

        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getAttachActivity(), 2);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        int dp10 = DisplayUtils.dp2px(10);
        // Padding is 10dp on the left, right and bottom and half of that on top. For example, if
        // dp10 is 30px, the top padding is 15px.
        setRecyclerViewPadding(dp10, (int) (dp10 * 0.5f), dp10, dp10);
        int dp11 = DisplayUtils.dp2px(11);
        // The same 11dp gap is used horizontally and vertically between grid cells.
        return new GridSpaceDecoration(dp11, dp11);
    }

    /**
     * Created when the fragment is constructed and bound to it, then shared by the list requests
     * and the exchange requests.
     */
    YfsApi mApi = YfsApi.create(this);

    @Override
    public void onRefresh() {

        // Uses the page value held by the base fragment. refreshList replaces the current rows
        // with this response.
        mApi.getExchangeList(1, page, new SimpleCallback<YfsExchangeProductBean>(YfsExchangeProductBean.class) {

            @Override
            public void onListSuccess(PageResponse<List<YfsExchangeProductBean>> response) {
                super.onListSuccess(response);
                refreshList(response);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Both list requests report errors through the same onResponseError(false) path.
                onResponseError(false);
            }
        });
    }

    @Override
    public void onLoadMore() {

        // Sends the same arguments as onRefresh. Only the success handler differs: addList appends
        // the rows instead of replacing them.
        mApi.getExchangeList(1, page, new SimpleCallback<YfsExchangeProductBean>(YfsExchangeProductBean.class) {

            @Override
            public void onListSuccess(PageResponse<List<YfsExchangeProductBean>> response) {
                super.onListSuccess(response);
                addList(response);
            }

            @Override
            public void onError(int code, String msg) {

                super.onError(code, msg);
                onResponseError(false);
            }
        });
    }

    /**
     * Holds the popup currently shown for an exchange, or null when none is open.
     */
    ShopMyExchangePopup exchangePopup;

    public void dismissExChangePopup() {
        // With no popup held this returns at once, so a second call is harmless. Setting the field
        // to null afterwards drops the reference to the closed popup.
        if (exchangePopup == null) {
            return;
        }

        exchangePopup.dismiss();
        exchangePopup = null;
    }
}
