/*
 * Routed screen that shows one brand's header (image and name) above a paged vertical list of that
 * brand's products. reload reads the brand id, image URL and name from the arguments bundle, fills
 * the header, then hands over to the base list screen. loadData and loadMoreData send the same
 * presenter request for the current pageIndex and brandId, and differ only in where the result
 * goes: refresh versus append on success, and the flag passed to onLoadFailed on failure. Tapping
 * a product opens its detail screen.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.ShopProductDetailActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Route(path = "/shop/shop_brand_detail_activity")
public class ShopBrandDetailFragment
        extends BaseRefreshListFragment2<ProductsBean>
        implements ItemClickListener, ItemChildClickListener {

    /**
     * Set from the bundle in reload; until then it is null and would be sent as null by either
     * request.
     */
    public String brandId;
    public String brandUrl;
    public String brandName;
    public TextView titleNameView;
    public TextView listNameView;

    public ImageView titleHeaderImage;

    /**
     * Created while the fragment is constructed, with this fragment passed to it.
     */
    public Presenter2 presenter = Presenter2.create(this);

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // LinearLayoutManager lays out items vertically by default, giving a single-column product
        // list.
        return new LinearLayoutManager(getHostContext());
    }

    @Override
    public void loadMoreData() {
        // Uses whatever pageIndex the base list holds at call time; this method never changes it
        // itself.
        presenter.requestBrandProducts(pageIndex, brandId, new TypedResponseCallback<ProductsBean>(ProductsBean.class) {

            @Override
            public void onFailure(int i, String msg) {
                super.onFailure(i, msg);
                // true marks the failure as a load-more failure, while loadData passes false for a
                // refresh failure.
                onLoadFailed(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<ProductsBean>> pageResponse) {
                super.onListSuccess(pageResponse);
                onLoadMoreSuccess(pageResponse);
            }
        });
    }

    @Override
    public void loadData() {
        presenter.requestBrandProducts(pageIndex, brandId, new TypedResponseCallback<ProductsBean>(ProductsBean.class) {

            @Override
            public void onFailure(int i, String msg) {
                super.onFailure(i, msg);
                onLoadFailed(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<ProductsBean>> pageResponse) {
                super.onListSuccess(pageResponse);
                // Hands the page to the refresh path, while loadMoreData sends its page to
                // onLoadMoreSuccess instead.
                onRefreshSuccess(pageResponse);
            }
        });
    }

    @Override
    public ThemedBaseAdapter<ProductsBean> createAdapter(List<ProductsBean> mainItemList) {
        return new ShopBrandProductAdapter(mainItemList);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_fragment_shop_and_brand_detail;
    }

    @Override
    public void reload() {
        // Without a bundle nothing is updated and super.reload is skipped too, so no base reload
        // happens.
        if (getBundle() == null) {
            return;
        }
        brandId = getBundle().getString("key_id");
        brandUrl = getBundle().getString("key_url");
        brandName = getBundle().getString("key_name");

        if (getTitleBar() != null) {
            getTitleBar().setTitle("店铺详情");
        }

        // initViews must already have run, because listNameView, titleHeaderImage and
        // titleNameView are only assigned there.
        listNameView.setText("店铺商品");

        // 72 dp converted to pixels is the size handed to the header image load, along with the
        // white color resource.
        int targetPx = DensityUtils.dpToPx(72.0F);

        ImageLoader2.load(titleHeaderImage, brandUrl, targetPx, R.color.white);
        titleNameView.setText(brandName);

        // Runs after brandId is updated, so requests the base class starts from here on use the
        // new brand.
        super.reload();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleHeaderImage = (ImageView) findViewById(R.id.iv_title_header);
        titleNameView = (TextView) findViewById(R.id.tv_title_name);
        listNameView = (TextView) findViewById(R.id.tv_list_name);
    }

    @Override
    public void onItemClick(@NonNull @NotNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
        // Reads from the fragment's own adapter field rather than the adapter parameter, so
        // position must index that adapter's items.
        ProductsBean item = this.adapter.getItem(position);
        ShopProductDetailActivity.launch(view.getContext(), item.getProductId());
    }

    @Override
    public void onItemChildClick(@NonNull @NotNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {

    }
}
