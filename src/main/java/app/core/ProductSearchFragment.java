/*
 * Lists products that match a search key, with paging handled by the base list fragment. loadData
 * reads the key from the fragment arguments. refreshData always asks for page 1 and replaces the
 * list, while loadData2 asks for currentPage and appends the results. Tapping a row opens that
 * product's detail screen.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.ui.ShopProductDetailActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Route(path = "/shop/shop_products_list_fragment")
public class ProductSearchFragment extends BaseRefreshListFragment<ProductsBean> implements ItemClickListener {

    public String searchKey;
    /**
     * Created with this fragment. Both fetch methods send searchKey, which stays null until
     * loadData reads the arguments.
     */
    public Presenter2 productPresenter = Presenter2.create(this);

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getBaseActivity());
    }

    @Override
    public void loadData2() {
        productPresenter.searchProducts(currentPage, searchKey, new TypedResponseCallback<ProductsBean>(ProductsBean.class) {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // A paging failure passes true here, where refreshData passes false.
                ProductSearchFragment.this.onLoadMoreResult(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<ProductsBean>> list) {
                super.onListSuccess(list);
                ProductSearchFragment.this.appendPage(list);
            }
        });
    }

    @Override
    public void refreshData() {
        productPresenter.searchProducts(1, searchKey, new TypedResponseCallback<ProductsBean>(ProductsBean.class) {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                ProductSearchFragment.this.onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<ProductsBean>> response) {
                super.onListSuccess(response);
                ProductSearchFragment.this.refreshPage(response);
            }
        });
    }

    @Override
    public ThemedBaseAdapter<ProductsBean> createAdapter(List<ProductsBean> data) {
        return new ShopCalendarAdapter(data);
    }

    @Override
    public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
        // Looks up the item in the fragment's own adapter field, not the adapter parameter, using
        // the tapped position.
        ProductsBean itemBean = this.adapter.getItem(position);
        ShopProductDetailActivity.launch(view.getContext(), itemBean.getProductId());
    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        // With no arguments the method returns before super.loadData, so no search starts and
        // searchKey stays null.
        if (bundle == null) {
            return;
        }
        searchKey = bundle.getString("key_search_key");
        super.loadData();
    }
}
