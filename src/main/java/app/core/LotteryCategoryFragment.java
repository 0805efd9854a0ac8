/*
 * Fills one refreshable list page with the lottery products of a single category, fetched page by
 * page for product type 1. The category id travels in the fragment arguments under key_id.
 * loadData reads it and loadMoreData reuses the stored value, so a load-more depends on a first
 * load having run. Both loads hand the response or failure to the base class, and tapping a row
 * opens the detail page for that row's lottery product id.
 */
package app.core;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.adapter.ShopLotteryAdapter;
import com.brirelio.shopmodule.api.LotteryApi;
import com.brirelio.shopmodule.ui.ShopLuckDrawDetailFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * One category tab of the lottery home: that category's lottery products, paged; a tap opens the
 * product's detail page.
 */
public class LotteryCategoryFragment extends BaseRefreshListFragment2<LotteryBean> {

    /** The product type the lottery home lists. */
    public static final int PRODUCT_TYPE = 1;

    /**
     * Created with the fragment as its owner as soon as the fragment is constructed.
     */
    public LotteryApi lotteryApi = LotteryApi.create(this);
    public String categoryId;

    public static LotteryCategoryFragment newInstance(String categoryId) {
        LotteryCategoryFragment fragment = new LotteryCategoryFragment();
        Bundle bundle = new Bundle();
        // loadData reads this key back; until the first load, the arguments are the only place the
        // id is kept.
        bundle.putString("key_id", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_layout_refresh_recycler_view;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getHostContext());
    }

    @Override
    public BaseQuickAdapter<LotteryBean, BaseViewHolder> createAdapter(List<LotteryBean> items) {
        ShopLotteryAdapter adapter = new ShopLotteryAdapter(items);
        // The item is looked up in the adapter at click time, so the position indexes the
        // adapter's current data.
        adapter.setOnItemClickListener((a, view, position) ->
                ShopLuckDrawDetailFragment.start(this, adapter.getItem(position).getLotteryProductId()));
        return adapter;
    }

    @Override
    public void loadData() {
        categoryId = getString("key_id");
        // Reports through the refresh path: a failure calls onLoadFailed(false) and a success
        // calls onRefreshSuccess, each after the callback's own handling.
        lotteryApi.getLotteryProducts(PRODUCT_TYPE, categoryId, pageIndex, new SimpleCallback<LotteryBean>(LotteryBean.class) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onLoadFailed(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<LotteryBean>> response) {
                super.onListSuccess(response);
                onRefreshSuccess(response);
            }
        });
    }

    @Override
    public void loadMoreData() {
        // Uses the categoryId that loadData stored instead of reading the arguments again; results
        // go through the load-more path, onLoadFailed(true) and onLoadMoreSuccess.
        lotteryApi.getLotteryProducts(PRODUCT_TYPE, categoryId, pageIndex, new SimpleCallback<LotteryBean>(LotteryBean.class) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onLoadFailed(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<LotteryBean>> response) {
                super.onListSuccess(response);
                onLoadMoreSuccess(response);
            }
        });
    }
}
