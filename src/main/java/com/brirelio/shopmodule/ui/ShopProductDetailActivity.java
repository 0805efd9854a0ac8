/*
 * Shows one shop product's detail page as the header of a list fragment. initView builds the
 * header (cover pager, title, offering timeline, price row, buy button, expandable meta list) and
 * creates the fragment through ServiceLocator. initData reads the product id from the "key_id"
 * extra and loads the product through the presenter. On success it stores the product, then
 * renders shop info, thumbnails and details; showProductDetail also writes the product id into the
 * fragment's extras. The success callback relies on the views and detailFragment from initView.
 * The product and expanded fields are shared by click handlers and renderers.
 */
package com.brirelio.shopmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.BaseRefreshListFragment;
import app.core.BundleBuilder;
import app.core.DensityUtils;
import app.core.ImageLoader2;
import app.core.KeyboardUtils2;
import app.core.OfferingTimelineAdapter;
import app.core.PriceFormatter;
import app.core.Presenter2;
import app.core.RecyclerPagerAdapter;
import app.core.ServiceLocator;
import app.core.ShopBrandDetailFragment;
import app.core.TitleBarActivity;
import app.core.TitleBarHelper;
import app.core.TypedResponseCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.adapter.BaseThumbAdapter;
import com.brirelio.basemodule.bean.shop.ActionBean;
import com.brirelio.basemodule.bean.shop.BuyLinkBean;
import com.brirelio.basemodule.bean.shop.MetaBean;
import com.brirelio.basemodule.bean.shop.ProductsDetailBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shop/shop_product_detail_activity")
public class ShopProductDetailActivity extends TitleBarActivity {
    public ImageView titleIcon;
    public TextView titleText;
    /**
     * Loads the product in initData; results arrive through the callback, not a return value.
     */
    public Presenter2 presenter = Presenter2.create(this);
    public View headerView;
    public ViewPager coverPager;
    public TextView pageIndicator;
    public RecyclerView offeringList;
    public OfferingTimelineAdapter offeringAdapter;
    public TextView productTitle;
    public String productId;
    /**
     * Hosts headerView as its list header and reports page sizes back through
     * updateWorksVisibility.
     */
    public BaseRefreshListFragment<?> detailFragment;
    public LinearLayout priceLayout;
    public LinearLayout productInfoLayout;
    /**
     * Null until a load succeeds; onClick and showPageIndicator do nothing useful before then.
     */
    public ProductsDetailBean product;
    public TextView buyButton;
    public PriceFormatter shopHelper = PriceFormatter.getInstance();
    /**
     * Starts collapsed, which matches the initial text and arrow set in initView.
     */
    public boolean expanded = false;
    public TextView expandButton;
    public LinearLayout infoContainer;
    public LinearLayout worksContainer;

    /**
     * The id goes under "key_id", which initData reads back. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity, and it gets no slide animation.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, ShopProductDetailActivity.class);
        intent.putExtra("key_id", id);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_in_window, R.anim.left_out_window);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_product_detail;
    }

    @Override
    public void initData() {
        // Without extras nothing is requested and the header stays empty.
        if (getExtras() == null) {
            return;
        }
        // A missing id falls back to "", which is still passed to loadProduct.
        productId = getExtras().getString("key_id", "");
        presenter.loadProduct(productId, new TypedResponseCallback<ProductsDetailBean>(ProductsDetailBean.class) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onSuccess(PageResponse<ProductsDetailBean> data) {
                super.onSuccess(data);
                // A null payload leaves product null, so the shop button and page indicator stay
                // inactive.
                if (data.getData() == null) {
                    return;
                }
                // Assigned before showThumbnails, because showPageIndicator(0) reads product to
                // count the thumbnails.
                product = data.getData();
                showShopInfo(data.getData());
                showThumbnails(data.getData());
                showProductDetail(data.getData());
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        titleIcon = findViewById(R.id.iv_title_header);
        titleText = findViewById(R.id.tv_title_header);
        LayoutInflater inflate = getLayoutInflater();
        // Inflated with no parent because it is handed to the fragment as a list header, not added
        // to this layout.
        headerView = inflate.inflate(R.layout.shop_layout_product_detail_header, null);
        coverPager = headerView.findViewById(R.id.vp_covers);
        pageIndicator = headerView.findViewById(R.id.vp_ind_txt);
        productTitle = headerView.findViewById(R.id.tv_product_title);
        priceLayout = headerView.findViewById(R.id.ll_price_layout);
        productInfoLayout = headerView.findViewById(R.id.ll_product_info_layout);
        offeringList = headerView.findViewById(R.id.rv_offering);
        // Starts empty; showProductDetail fills it with the product's actions.
        offeringAdapter = new OfferingTimelineAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        offeringList.setLayoutManager(layoutManager);
        offeringList.setAdapter(offeringAdapter);


        buyButton = headerView.findViewById(R.id.tv_go_buy);
        // The tag is set in showProductDetail. A null tag fails the instanceof check, so clicks do
        // nothing when there is no link.
        buyButton.setOnClickListener(v -> {
            if (v.getTag() instanceof BuyLinkBean) {
                BuyLinkBean link = (BuyLinkBean) v.getTag();
                shopHelper.openBuyLink(this, link);
            }
        });

        expandButton = headerView.findViewById(R.id.expand_product_info);
        expandButton.setOnClickListener(v -> {
            // Each tap flips the flag and then updates visibility, text and arrow together, so
            // they always agree.
            expanded = !expanded;
            productInfoLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            expandButton.setText(expanded ? R.string.common_expand_hint_retract : R.string.common_expand_hint_show_more);
            Drawable drawable = AppCompatResources.getDrawable(this, expanded ? R.drawable.ic_expand_arrow_top : R.drawable.ic_expand_arrow_bottom);
            expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        });
        // Sets the collapsed look (show-more text, down arrow) to match expanded = false before
        // any tap.
        expandButton.setText(expanded ? R.string.common_expand_hint_retract : R.string.common_expand_hint_show_more);
        expandButton.setCompoundDrawablePadding(DensityUtils.dpToPx(2));
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_expand_arrow_bottom);
        expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        infoContainer = headerView.findViewById(R.id.ll_product_info_container);
        worksContainer = headerView.findViewById(R.id.ll_works_container);
        // Stays hidden until the fragment reports at least one item.
        worksContainer.setVisibility(View.GONE);

        bindClickIds(R.id.tv_show_product);
        // The fragment is created with key_type 2 and an empty key_id. The real id is filled in
        // later by showProductDetail.
        if (getSupportFragmentManager().findFragmentByTag(ShopProductDetailActivity.class.getSimpleName()) == null) {
            detailFragment = (BaseRefreshListFragment<?>) ServiceLocator.getInstance().
                    createFragment(BundleBuilder.create().putInt("key_type", 2).putString("key_id", "")
                            .getBundle());
            detailFragment.setHeaderView(headerView);
            detailFragment.setPageListener(this::updateWorksVisibility);
            // commitAllowingStateLoss commits even after state is saved, at the cost of possibly
            // losing the transaction on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, detailFragment).commitAllowingStateLoss();
        }

    }

    /**
     * For example, a size of 0 hides the works section and a size of 5 shows it.
     */
    private void updateWorksVisibility(int size) {
        worksContainer.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Inflated with attachToRoot false so the caller adds it. An empty name makes the row
     * INVISIBLE, keeping its space as a placeholder. A price of 0 or less hides only the price
     * text.
     */
    public final View createPriceItem(String name, double price) {
        View view = getLayoutInflater().inflate(R.layout.shop_item_detail_price_new, priceLayout, false);
        TextView nameView = view.findViewById(R.id.tv_price_name);
        TextView priceView = view.findViewById(R.id.tv_price);
        nameView.setText(name);
        priceView.setText(formatPrice(price));
        view.setVisibility(TextUtils.isEmpty(name) ? View.INVISIBLE : View.VISIBLE);
        priceView.setVisibility(price > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Reuses the name and price view ids for key/value pairs, with the value text at 13sp.
     */
    public final View createMetaItem(MetaBean meta) {
        View view = getLayoutInflater().inflate(R.layout.shop_item_detail_metas, productInfoLayout, false);
        TextView nameView = view.findViewById(R.id.tv_price_name);
        TextView priceView = view.findViewById(R.id.tv_price);
        priceView.setTextSize(13f);
        nameView.setText(meta.getMetaKey());
        priceView.setText(meta.getMetaValue());
        return view;
    }

    @Override
    public void onClick(View v) {
        // Opens the brand page only once the product and its shop are loaded, passing the shop id,
        // logo URL and name.
        if (v.getId() == R.id.tv_show_product) {
            if (product != null) {
                if (product.getShop() != null) {
                    com.brirelio.basemodule.other.BundleBuilder info = BundleBuilder.create().putString("key_id", product.getShop().getShopId())
                            .putString("key_url", product.getShop().getLogoUrl())
                            .putString("key_name", product.getShop().getName());
                    SingleFragmentActivity.start(this, ShopBrandDetailFragment.class, info.getBundle());
                }
            }
        }
    }

    /**
     * Styles only index 0 to 1, the "¥" sign, at 12sp bold. For 199.0 the sign is small and bold
     * and PriceFormatter.format(199.0) keeps the view's style.
     */
    public final CharSequence formatPrice(double price) {
        String priceStr = "¥" + PriceFormatter.format(price);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(priceStr);
        AbsoluteSizeSpan rmbSpan = new AbsoluteSizeSpan(DensityUtils.spToPx(12));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ssb.setSpan(rmbSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(boldSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Clears old rows so reloads don't stack. Action prices, when an action exists, take
     * precedence over product-level prices.
     */
    public final void renderPriceItems(ProductsDetailBean data) {
        if (priceLayout.getChildCount() > 0) {
            priceLayout.removeAllViews();
        }
        double totalPrice, deposit;
        if (data.getAction() != null) {
            ActionBean action = data.getAction();
            totalPrice = action.getTotalPrice();
            deposit = action.getDeposit();
        } else {
            totalPrice = data.getTotalPrice();
            deposit = data.getDeposit();
        }
        // The price row always holds three items; empty names render as invisible placeholders
        if (deposit > 0 && totalPrice > 0) {
            // For example, a deposit of 50 with a total of 300 gives a deposit item, a total item
            // and one blank slot.
            priceLayout.addView(createPriceItem(getString(R.string.shop_product_deposit), deposit));
            priceLayout.addView(createPriceItem(getString(R.string.shop_product_total_price), totalPrice));
            priceLayout.addView(createPriceItem("", 0));
        } else if (deposit > 0) {
            priceLayout.addView(createPriceItem(getString(R.string.shop_product_deposit), deposit));
            priceLayout.addView(createPriceItem("", 0));
            priceLayout.addView(createPriceItem("", 0));
        } else if (totalPrice > 0) {
            priceLayout.addView(createPriceItem(getString(R.string.shop_product_total_price), totalPrice));
            priceLayout.addView(createPriceItem("", 0));
            priceLayout.addView(createPriceItem("", 0));
        } else {
            // With no positive price, the no-price tip is shown as a name, and its price text is
            // GONE because the price is 0.
            priceLayout.addView(createPriceItem(getString(R.string.shop_calender_no_price_tips), 0));
            priceLayout.addView(createPriceItem("", 0));
            priceLayout.addView(createPriceItem("", 0));
        }
    }


    /**
     * An empty or null actions list leaves the timeline with whatever it already held. The buy
     * link tag is set even when null, which clears any earlier link.
     */
    public final void showProductDetail(ProductsDetailBean data) {
        productTitle.setText(data.getName());
        if (data.getActions() != null && data.getActions().size() > 0) {
            offeringAdapter.setList(data.getActions());
        }
        renderPriceItems(data);
        BuyLinkBean link = shopHelper.findBuyLink(data);
        buyButton.setVisibility(link == null ? View.GONE : View.VISIBLE);
        buyButton.setTag(link);

        // Resets the info section to collapsed and removes old meta rows before re-adding, so
        // reloading doesn't duplicate them.
        infoContainer.setVisibility(View.VISIBLE);
        productInfoLayout.setVisibility(View.GONE);
        expandButton.setVisibility(View.GONE);
        if (productInfoLayout.getChildCount() > 0) {
            productInfoLayout.removeAllViews();
        }
        if (data.getMetas() != null && data.getMetas().size() > 0) {
            // The expand button appears only when there is at least one meta row to reveal.
            expandButton.setVisibility(View.VISIBLE);
            List<MetaBean> metas = data.getMetas();
            for (int i = 0; i < metas.size(); i++) {
                productInfoLayout.addView(createMetaItem(metas.get(i)));
            }
        }

        // Hidden again until the fragment reports items for the new product id.
        worksContainer.setVisibility(View.GONE);
        // The product id reaches the fragment only through this extras bundle; if it is null, the
        // fragment keeps its empty key_id.
        Bundle bundle = detailFragment.getExtras();
        if (bundle != null) {
            bundle.putString("key_id", data.getProductId());
            detailFragment.setArgumentsSafely(bundle);
        }
    }

    /**
     * Shows "position+1/count", for example "1/4" on the first of four covers. It hides when there
     * is no product, no thumbnail list, or exactly one thumbnail.
     */
    public final void showPageIndicator(int position) {
        if (product != null) {
            if (product.getThumbnails() != null && product.getThumbnails().size() != 1) {
                pageIndicator.setVisibility(View.VISIBLE);
                pageIndicator.setText(String.format("%d/%d", position + 1, product.getThumbnails().size()));
                return;
            }
        }
        pageIndicator.setVisibility(View.GONE);
    }

    public final void showShopInfo(ProductsDetailBean data) {
        if (data.getShop() != null) {
            // The logo is requested at 30dp converted to pixels, with R.color.white passed as the
            // last display argument.
            int size = DensityUtils.dpToPx(30);
            ImageLoader2.display(titleIcon, data.getShop().getLogoUrl(), size, R.color.white);
            titleText.setText(data.getShop().getName());
        }
    }

    public final void showThumbnails(ProductsDetailBean data) {
        // A null or empty thumbnail list skips the pager setup entirely.
        if (data.getThumbnails() != null && data.getThumbnails().size() != 0) {
            shopHelper.bindCovers(data.getThumbnails(), coverPager);
            coverPager.setAdapter(new RecyclerPagerAdapter(new BaseThumbAdapter(coverPager, data.getThumbnails())));
            coverPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    showPageIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The listener only reacts to later page changes, so the first page's indicator is set
            // here directly.
            showPageIndicator(0);
        }
    }

    /**
     * Keyboard and title-bar callbacks delegate to shared helpers, passing this activity.
     */
    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils2.hide(this, view);
    }

    @Override
    public void onRightClick(View view) {
        TitleBarHelper.handleRightClick(this, view);
    }

    @Override
    public void onTitleClick(View view) {
        TitleBarHelper.handleTitleClick(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils2.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils2.toggle(this, view);
    }
}
