/*
 * Shows a full-screen image viewer with a bottom panel that describes the matching product: name,
 * price, brand, parameters and a detail link. showPopup copies the product list in with
 * setProducts before the popup is shown. initPopupContent replaces the stock pager adapter with
 * PhotoPagerAdapter, which turns zoom off and builds fixed square pages. onCreate binds the panel
 * views and adds a page listener that calls setCurrentPosition, so the pager position doubles as
 * an index into products. products must therefore be set before onCreate, and photos and products
 * are expected to share indexes.
 */
package com.brirelio.shopmodule.ui.output;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.DensityUtils;
import app.core.MoneyFormatter;
import app.core.PopupBackground;
import app.core.PopupConfig;
import app.core.ScreenUtils;
import app.core.ServiceLocator;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.MetaBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.shopmodule.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 带底部信息的图片预览popup
 */
public class ShopResellingImagePopup extends ImageViewerPopupView {
    /**
     * Bottom info panel views. They are bound in onCreate(), so they stay null until onCreate() runs.
     */
    public TextView indicatorText;
    public TextView nameText, priceText;
    /**
     * Also wired to onDetailClick in onCreate; its visibility follows each product's hasDetailPage
     * value.
     */
    public TextView tvShowDetail;
    public LinearLayout paramsLayout;
    public FrameLayout paramsContainer;
    public LinearLayout ipLayout;
    public LinearLayout productInfoLayout;
    public TextView ipNameText;

    public ShopResellingImagePopup(@NonNull Context context) {
        super(context);
        // J starts at 0 rather than -1, so updatePlaceholder copies 0 into w.color whenever the
        // placeholder is visible.
        J = 0;
    }


    /**
     * The PhotoView is created only on the first call and reused afterwards. Each call retags it
     * with getRealPosition() before the load, and the early return leaves everything untouched
     * while G is null.
     */
    private void refreshPhotoView() {
        if (G == null) return;
        if (H == null) {
            H = new PhotoView(getContext());
            H.setEnabled(false);
            v.addView(H);
            //设定ScaleType
            H.setScaleType(G.getScaleType());
            H.setTranslationX(F.left);
            H.setTranslationY(F.top);
            ViewUtils.setSize(H, F.width(), F.height());
        }

        int realPos = getRealPosition();
        H.setTag(realPos);
        updatePlaceholder();
        if (C != null) C.loadImage(B.get(realPos), H, G);
    }

    private void updatePlaceholder() {
        w.setVisibility(I ? VISIBLE : INVISIBLE);
        if (I) {
            if (J != -1) w.color = J;
            if (L != -1) w.radius = L;
            if (K != -1) w.strokeColor = K;
            ViewUtils.setSize(w, F.width(), F.height());
            w.setTranslationX(F.left);
            w.setTranslationY(F.top);
            w.invalidate();
        }
    }

    // 重新初始化图片浏览控件，使用带底部信息布局的 PagerAdapter
    @Override
    public void initPopupContent() {
        // The super call runs first, and then the views are looked up again and the pager's
        // adapter is replaced, so PhotoPagerAdapter is the adapter left in place.
        super.initPopupContent();
        x = findViewById(R.id.tv_pager_indicator);
        y = findViewById(R.id.tv_save);
        w = findViewById(R.id.placeholderView);
        v = findViewById(R.id.photoViewContainer);
        v.setOnDragChangeListener(this);
        z = findViewById(R.id.pager);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        // setCurrentItem comes after setAdapter because ViewPager ignores a current item set while
        // it has no adapter.
        z.setAdapter(adapter);
        z.setCurrentItem(E);
        z.setVisibility(INVISIBLE);
        refreshPhotoView();
        // Keeps up to two pages on each side alive; each page is a wrapper built in
        // instantiateItem and removed in destroyItem.
        z.setOffscreenPageLimit(2);
        // The adapter also listens for page changes, so E follows the selected page, and
        // D.onPageChanged is called when D is set.
        z.addOnPageChangeListener(adapter);
        if (!N) x.setVisibility(GONE);
        if (!M) {
            y.setVisibility(GONE);
        } else {
            y.setOnClickListener(this);
        }
    }

    /**
     * Wraps each image in a FrameLayout that holds a square, screen-width view 130dp from the top
     * and a centered 40dp progress bar. The wrapper is the page key, matched by identity in
     * isViewFromObject.
     */
    public class PhotoPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        //每页图片的宽高
        public final int itemSize = ScreenUtils.getScreenWidth();

        public final FrameLayout createContainer(Context context) {
            FrameLayout container = new FrameLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(params);
            return container;
        }

        public final ProgressBar createProgressBar(Context context) {
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(true);
            int width = DensityUtils.dpToPx(40f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            params.gravity = Gravity.CENTER;
            bar.setLayoutParams(params);
            // Starts hidden and is handed to C.createView along with the image.
            bar.setVisibility(GONE);
            return bar;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // When O is set, the large count from getCount is folded back with a modulo: with 3
            // images, position 7 gives 7 % 3 = 1. Otherwise positions map one to one.
            int realPosition = O ? position % B.size() : position;
            FrameLayout container1 = createContainer(container.getContext());
            ProgressBar bar = createProgressBar(container.getContext());
            View view = C.createView(realPosition, B.get(realPosition), ShopResellingImagePopup.this, H, bar);
            // Zoom is switched off for both view types checked here, and double-tap as well for
            // PhotoView; any other view type is added unchanged.
            if (view instanceof PhotoView) {
                PhotoView photoView = (PhotoView) view;
                photoView.setZoomable(false);
                photoView.setOnDoubleTapListener(null);
            } else if (view instanceof SubsamplingScaleImageView) {
                SubsamplingScaleImageView photoView = (SubsamplingScaleImageView) view;
                photoView.setZoomEnabled(false);
            }
            // The fixed id lets a page's image be found inside its wrapper by R.id.photo_view.
            view.setId(R.id.photo_view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
            params.topMargin = DensityUtils.dpToPx(130);
            container1.addView(view, params);
            container1.addView(bar);
            container.addView(container1);
            return container1;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object passed back here is the wrapper returned by instantiateItem, so removing
            // it removes the whole page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // 100000 pages when O is set, otherwise one page per image, so an empty list gives an
            // empty pager when O is off.
            return O ? 100000 : B.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // E keeps the raw pager position, which can exceed the image count when O is set.
            E = position;
            if (D != null)
                D.onPageChanged(ShopResellingImagePopup.this, getRealPosition());
        }

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            container.findViewById(R.id.photo_view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return o == view;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.tv_show_detail).setOnClickListener(this::onDetailClick);
        tvShowDetail = findViewById(R.id.tv_show_detail);

        nameText = findViewById(R.id.tv_name);
        priceText = findViewById(R.id.tv_product_price);
        ipLayout = findViewById(R.id.ll_ip_layout);
        paramsLayout = findViewById(R.id.ll_params_layout);
        paramsContainer = findViewById(R.id.ll_params);
        ipNameText = findViewById(R.id.tv_ip_name);

        indicatorText = findViewById(R.id.tv_indicator);
        productInfoLayout = findViewById(R.id.ll_product_info);
        // Sizes the info panel to the square image's height (the screen width) plus 150dp: on a
        // 1080px screen at 3x density, that is 1080 + 450 = 1530px.
        ViewUtils.setHeight(productInfoLayout, DensityUtils.dpToPx(150) + ScreenUtils.getScreenWidth());

        // This second listener drives the bottom panel. The raw pager position is used directly as
        // the product index, and positions at or beyond products.size() leave the panel as it was.
        z.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setCurrentPosition(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The indicator shows only for two or more products. products must already be set by
        // setProducts here, since size() is called on it.
        indicatorText.setVisibility(GONE);
        if (products.size() > 1)
            indicatorText.setVisibility(VISIBLE);

        // Fills the panel for the starting product given to setProducts.
        setCurrentPosition(currentPosition);

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_image_reselling_products;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onDetailClick(View view) {
        // The bounds check ignores the click when the position has no product, for example with an
        // empty list.
        if (currentPosition < products.size()) {
            OutputBean.ProductBean bean = products.get(currentPosition);
            ServiceLocator.getInstance().openProductDetail(getContext(), bean.getProductId());
        }
    }


    /**
     * The popup's own copy, filled by setProducts; null until then.
     */
    public List<OutputBean.ProductBean> products;
    /**
     * Index of the product shown in the panel. setProducts and each page change set it, and
     * onDetailClick reads it.
     */
    public int currentPosition = 0;

    private void setCurrentPosition(int position) {
        currentPosition = position;
        final int tempSize = products.size();
        if (position < tempSize) {
            OutputBean.ProductBean bean = products.get(position);
            nameText.setText(bean.getName());
            priceText.setText(String.format("%s元", MoneyFormatter.format(BigDecimal.valueOf(bean.getMarketPrice()))));

            // For the second of five products the indicator reads 2/5; with a single product the
            // text is cleared.
            if (tempSize > 1)
                indicatorText.setText(String.format("%d/%d", position + 1, tempSize));
            else indicatorText.setText("");

            // A null brand hides the brand row instead of showing an empty name.
            if (bean.getBrand() == null) {
                ipLayout.setVisibility(GONE);
            } else {
                ipLayout.setVisibility(VISIBLE);
                ipNameText.setText(bean.getBrand().getName());
            }

            // getMetas() must not return null, since size() is called on it.
            List<MetaBean> paramList = bean.getMetas();
            if (paramList.size() > 0) {
                paramsContainer.setVisibility(VISIBLE);
                // Old rows are cleared first, so switching pages replaces the parameters instead
                // of appending to them.
                paramsLayout.removeAllViews();

                LayoutInflater inflater = LayoutInflater.from(getContext());

                int size = paramList.size();
                int index = 0;
                for (MetaBean met : paramList) {
                    addMetaView(inflater, met);
                    // Dividers go only between entries: 3 metas give row, divider, row, divider,
                    // row.
                    if (index < size - 1)
                        addDivider();
                    index++;
                }
            } else {
                paramsContainer.setVisibility(GONE);
            }

            // Only a hasDetailPage value of exactly 1 shows the detail link; any other value hides
            // it.
            tvShowDetail.setVisibility(bean.getHasDetailPage() == 1 ? VISIBLE : GONE);

        }
    }

    public final void addMetaView(LayoutInflater inflater, MetaBean bean) {
        View view = inflater.inflate(R.layout.shop_layout_product_params_verti_night, paramsLayout, false);
        // A null entry still adds a row, just with the key and value text left unset.
        if (bean != null) {
            TextView keyTv = view.findViewById(R.id.tv_key);
            TextView valueTv = view.findViewById(R.id.tv_value);
            keyTv.setText(bean.getMetaKey());
            valueTv.setText(bean.getMetaValue());
        }
        paramsLayout.addView(view);

    }

    public final void addDivider() {
        View view = new View(getContext());
        // 1dp wide and -1 (the MATCH_PARENT value) tall, with 10dp margins on both sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(1), -1);
        params.leftMargin = params.rightMargin = DensityUtils.dpToPx(10);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#303030"));
        paramsLayout.addView(view);
    }

    public void setProducts(List<OutputBean.ProductBean> products, int currentPosition) {
        // The list is created once, then cleared and refilled, so the popup holds its own copy of
        // the elements and later changes to the caller's list do not reach it.
        if (this.products == null) {
            this.products = new ArrayList<>();
        }
        this.products.clear();
        this.products.addAll(products);
        this.currentPosition = currentPosition;
    }

    /**
     * 对指定的ImageView弹出
     */
    public static void showPopup(Context context, ImageView imageView, List<OutputBean.ProductBean> products, List<Object> photos, int currentPosition) {
        ShopResellingImagePopup popup = new ShopResellingImagePopup(context);
        // Products go in first so that onCreate finds them. currentPosition is given to the
        // product panel here and is also passed to X along with the image view.
        popup.setProducts(products, currentPosition);
        popup.R(false);
        popup.T(false);
        popup.W(photos);
        popup.S(false);
        popup.X(imageView, currentPosition);
        popup.Y(new PopupBackground(false, R.color.transparent));
        popup.V(Color.BLACK);

        // Shows the configured popup through PopupConfig with the status bar option turned off.
        new PopupConfig.Builder(context).setHasStatusBar(false)
                .apply(popup)
                .show();
    }

}
