/*
 * Shows one category's products as a paged, pull-to-refresh list. newInstance stores the category
 * id under "key_id". loadData reads it back into categoryId and requests the current page, and
 * loadMoreData reuses that stored id for the following pages. Both requests go through Presenter2
 * with a callback that runs the base handling first. It then hands the page to the list base class
 * or reports the failure, with a flag that tells a refresh from a load-more.
 */
package app.core;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;

import java.util.List;

/**
 * One category tab of the product catalogue (HomeFragment): that category's products, paged; a
 * tap opens the product, a tap on its shop row the shop's page (see ShopCalendarAdapter).
 */
public class ProductListFragment extends BaseRefreshListFragment2<ProductsBean> {

    public Presenter2 presenter = Presenter2.create(this);
    public String categoryId;

    public static ProductListFragment newInstance(String categoryId) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle bundle = new Bundle();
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
    public ThemedBaseAdapter<ProductsBean> createAdapter(List<ProductsBean> items) {
        return new ShopCalendarAdapter(items);
    }

    @Override
    public void loadData() {
        // The id is read only here, so loadMoreData depends on loadData having run first; until
        // then categoryId is null.
        categoryId = getString("key_id");
        // pageIndex is kept by the base class. This result replaces the list through
        // onRefreshSuccess.
        presenter.requestCategoryProducts(pageIndex, categoryId, new TypedResponseCallback<ProductsBean>(ProductsBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // false marks a failed first load or refresh, against the true passed below for a
                // failed load-more.
                onLoadFailed(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<ProductsBean>> response) {
                super.onListSuccess(response);
                onRefreshSuccess(response);
            }
        });
    }

    @Override
    public void loadMoreData() {
        // This is the same request as in loadData, but the result is appended through
        // onLoadMoreSuccess instead of replacing the list.
        presenter.requestCategoryProducts(pageIndex, categoryId, new TypedResponseCallback<ProductsBean>(ProductsBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFailed(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<ProductsBean>> response) {
                super.onListSuccess(response);
                onLoadMoreSuccess(response);
            }
        });
    }
}
