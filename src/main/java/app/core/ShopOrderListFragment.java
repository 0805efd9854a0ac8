/*
 * Shows a single-column list of orders fetched with transaction type 1. It clears the status view
 * on setup. It loads only one page, because loadMoreData does nothing.
 */
package app.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.network.entity.PageResponse;

import java.util.List;

@Route(path = "/shop/shop_order_list_fragment")
public class ShopOrderListFragment extends BaseListFragment<OrderBean> {
    public ShopApi presenter = ShopApi.createWithOwner(this);

    @Override
    public void initViews() {
        super.initViews();
        // Clears the base list's status view right after setup.
        clearStatus();
    }

    @Override
    public void loadData() {
        presenter.getTransactionsByType(1, new TypedResponseCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFailed(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<OrderBean>> response) {
                super.onListSuccess(response);
                onRefreshSuccess(response);
            }
        });
    }

    @Override
    public void loadMoreData() {
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getHostContext());
    }

    @Override
    public ThemedBaseAdapter<OrderBean> createAdapter(List<OrderBean> list) {
        return new OrderListAdapter(list);
    }
}
