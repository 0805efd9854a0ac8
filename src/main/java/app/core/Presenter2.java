package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.shop.ProductsBean;
import com.brirelio.basemodule.bean.shop.ProductsDetailBean;

/**
 * Product requests of the catalogue screens: one product's detail, a category's or a brand's
 * products and the product search, the lists paged.
 */
public class Presenter2 extends BaseApi {

    public Presenter2(LifecycleOwner owner) {
        super(owner);
    }

    public static Presenter2 create(LifecycleOwner owner) {
        return new Presenter2(owner);
    }

    /** GET 商品详情 */
    public void loadProduct(String productId, TypedResponseCallback<ProductsDetailBean> callback) {
        get(String.format("/v2/publics/products/%s", productId), ApiParams.empty(), callback);
    }

    /** GET 分类的商品 */
    public void requestCategoryProducts(int page, String categoryId, TypedResponseCallback<ProductsBean> callback) {
        getPage("/v2/publics/products", ApiParams.create()
                .put("categoryId", categoryId)
                .put("page", String.valueOf(page)).build(), callback);
    }

    /** GET 店铺的商品 (the shop page is opened with the shop's id) */
    public void requestBrandProducts(int page, String shopId, TypedResponseCallback<ProductsBean> callback) {
        getPage("/v2/publics/products", ApiParams.create()
                .put("shopId", shopId)
                .put("page", String.valueOf(page)).build(), callback);
    }

    /** GET 搜索商品 */
    public void searchProducts(int page, String keywords, TypedResponseCallback<ProductsBean> callback) {
        getPage("/v2/publics/products", ApiParams.create()
                .put("keywords", keywords)
                .put("page", String.valueOf(page)).build(), callback);
    }
}
