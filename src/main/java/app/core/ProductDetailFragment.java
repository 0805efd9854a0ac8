/*
 * Shows one shop product and a four-way preference poll for it. initData reads the product id, and
 * loadProduct fetches the detail; on success it stores the product field, and bindProductDetail
 * fills the thumbnail pager, market price, title, brand, parameter rows and activity block.
 * Tapping one of the four preference rows passes 1 to 4 to L0, which runs the LikeAnnotation
 * aspect's around advice. requestPreference posts a value, and on success updatePreference
 * recomputes the percentages locally. The product field is shared state: the parameter and award
 * clicks, the page indicator and the preference code read it and return early or hide views while
 * it is null.
 */
package app.core;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.widget.pager.NestedViewPager;
import com.brirelio.basemodule.adapter.BaseThumbAdapter;
import com.brirelio.basemodule.bean.shop.MetaBean;
import com.brirelio.basemodule.bean.shop.ProductsDetailBean;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.popup.ShopProductParamsPopup;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under the product-detail fragment path, so ShopRouter can open it by
 * that string.
 */
@Route(path = ShopRouter.ROUTER_PATH_FRAGMENT_PRODUCT_DETAIL)
public class ProductDetailFragment
        extends BaseFragment<BalancePresenter> {

    public NestedViewPager viewPager;
    public TextView pageIndicator;
    public TextView productTitle;
    public TextView priceStart, priceEnd;
    public TextView publishTime;
    public LinearLayout paramsLayout;
    public LinearLayout paramsEntry;
    public LinearLayout brandLayout;
    public TextView brandName;
    public LinearLayout ipLayout;
    public TextView ipName;
    public ImageView awardCover;
    public TextView awardTitle;
    public TextView awardCount;

    public ImageView wantIcon, loveIcon, normalIcon, seeIcon;
    public TextView wantPercentText, lovePercentText, normalPercentText, seePercentText;
    public ProgressBar wantProgress, loveProgress, normalProgress, seeProgress;

    /**
     * Holds the last value passed to updatePreference, from 1 to 4 for want, love, normal and see.
     * playPreferenceAnimation compares against it, so picking the same value again does not
     * animate.
     */
    public int selectedPreference;

    public PagerHelper pagerHelper = PagerHelper.create();
    public OrderRepository presenter = OrderRepository.createWithOwner(this);
    public String productId;

    /**
     * Stays null until the detail request succeeds; onClick, updatePageIndicator and
     * requestPreference check it before use.
     */
    public ProductsDetailBean product;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_product_detail;
    }

    @Override
    public void initData() {
        // ShopRouter puts the id under this same key when it navigates here. loadProduct sends
        // this id, so it must be read first.
        productId = getString("key_id");
        loadProduct();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.ll_params){
            // Opens the parameter popup with every meta whose key is not 品牌, because the brand has
            // its own row. Nothing opens before the product loads, or when the brand is the only
            // meta.
            if(product==null||product.getMetas()==null)return;
            List<MetaBean> metaBeanList = product.getMetas();
            ArrayList<MetaBean> beans = new ArrayList<>();
            if(metaBeanList!=null&&metaBeanList.size()>0){
                for(MetaBean bean : metaBeanList){
                    if(!TextUtils.equals("品牌",bean.getMetaKey())){
                        beans.add(bean);
                    }
                }
            }
            if(beans.size()>0)
            ShopProductParamsPopup.show(getAttachContext(),beans);
        }else if(id == R.id.ll_want_layout){
            // Preference codes are 1 want, 2 love, 3 normal and 4 see. updatePreference reads the
            // counts for these codes from preferences indexes 0 to 3.
            L0(1);
        }else if(id == R.id.ll_love_layout){
            L0(2);
        }else if(id == R.id.ll_normal_layout){
            L0(3);
        }else if(id == R.id.ll_see_layout){
            L0(4);
        }else if(id == R.id.ll_at_award){
            if(product==null)return;
            // Opens the award list for this product's id, once the product has loaded.
            ShopAwardListFragment.startById(this,product.getProductId());
        }
    }

    @Override
    public void initView() {
        this.viewPager = (NestedViewPager)findViewById(R.id.view_pager);
        this.pageIndicator = (TextView)findViewById(R.id.tv_product_ind);
        // This must come after viewPager is looked up, because attach receives that view.
        pagerHelper.attach(viewPager);

        this.productTitle = (TextView)findViewById(R.id.tv_product_title);
        this.priceStart = (TextView)findViewById(R.id.tv_product_price_start);
        this.priceEnd = (TextView)findViewById(R.id.tv_product_price_end);
        // Only the start price view is shown; showMarketPrice writes into priceStart.
        priceEnd.setVisibility(View.GONE);
        this.publishTime = (TextView)findViewById(R.id.tv_publish_time);
        this.paramsLayout = (LinearLayout)findViewById(R.id.ll_params_layout);
        this.paramsEntry = (LinearLayout)findViewById(R.id.ll_params);
        this.brandLayout = (LinearLayout)findViewById(R.id.ll_brand_layout);
        this.brandName = (TextView)findViewById(R.id.tv_brand_name);
        this.ipLayout = (LinearLayout)findViewById(R.id.ll_ip_layout);
        this.ipName = (TextView)findViewById(R.id.tv_ip_name);
        this.awardCover = (ImageView)findViewById(R.id.iv_award_cover);
        this.awardTitle = (TextView)findViewById(R.id.tv_award_title);
        this.awardCount = (TextView)findViewById(R.id.tv_award_count);

        this.wantIcon = (ImageView)findViewById(R.id.iv_want);
        this.loveIcon = (ImageView)findViewById(R.id.iv_love);
        this.normalIcon = (ImageView)findViewById(R.id.iv_normal);
        this.seeIcon = (ImageView)findViewById(R.id.iv_see);

        this.wantPercentText = (TextView)findViewById(R.id.tv_prop_want);
        this.lovePercentText = (TextView)findViewById(R.id.tv_prop_love);
        this.normalPercentText = (TextView)findViewById(R.id.tv_prop_normal);
        this.seePercentText = (TextView)findViewById(R.id.tv_prop_see);

        this.wantProgress = (ProgressBar)findViewById(R.id.v_progress_want);
        this.loveProgress = (ProgressBar)findViewById(R.id.v_progress_love);
        this.normalProgress = (ProgressBar)findViewById(R.id.v_progress_normal);
        this.seeProgress = (ProgressBar)findViewById(R.id.v_progress_see);

        // Each id listed here needs a matching branch in onClick, and a view is only routed to
        // onClick if its id is registered here.
        setOnClickListeners(R.id.ll_params,
                R.id.ll_want_layout,
                R.id.ll_love_layout,
                R.id.ll_normal_layout,
                R.id.ll_see_layout,
                R.id.ll_at_award);


    }

    public final void addParamRow(LayoutInflater inflater, MetaBean productParamBean) {
        // The row is inflated against paramsLayout without attaching, so it gets that parent's
        // layout params and is added once, below. A null bean still adds a row, with the
        // template's own text.
        View view = inflater.inflate(R.layout.shop_layout_product_params_verti, paramsLayout, false);
        if (productParamBean != null) {
            TextView keyView = (TextView) view.findViewById(R.id.tv_key);
            TextView valueView = (TextView) view.findViewById(R.id.tv_value);
            keyView.setText(productParamBean.getMetaKey());
            valueView.setText(productParamBean.getMetaValue());
        }
        paramsLayout.addView(view);
    }

    public final void addDivider() {
        View view = new View(getAttachContext());
        // Makes a divider 1dp wide and as tall as its parent, with 10dp margins on both sides.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dpToPx(10);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(io.github.telbevel.theme.ThemeUtils.getColor(getAttachContext(), R.attr.theme_line_split_color));
        paramsLayout.addView(view);
    }

    public final void loadProduct(){
        // On success the product field is set before bindProduct runs. This order matters because
        // binding calls updatePageIndicator, which reads that field rather than the response.
        presenter.getProductDetail(productId, new ApiCallback<ProductsDetailBean>(ProductsDetailBean.class) {
            @Override
            public void onError2(int code, String msg) {
                super.onError2(code, msg);
            }

            @Override
            public void onPageSuccess(PageResponse<ProductsDetailBean> pageResponse) {
                super.onPageSuccess(pageResponse);
                product = pageResponse.getData();
                bindProduct(ProductDetailFragment.this, pageResponse.getData());
            }
        });
    }

    // Runs the preference request through the LikeAnnotation and CallbackMarker aspects
    @CallbackMarker
    @LikeAnnotation
    public final void L0(final int value) {
        try {
            // Packs this instance and the boxed value into a join point built from the static part
            // made in initJoinPoints. That static block must therefore have run before the first
            // call.
            AspectCallback callback = JoinPointFactory.makeJoinPoint(preferenceJoinPoint, this, this, ValueConverter.boxInt(value));
            LikeAnnotationAspect aspect = LikeAnnotationAspect.aspectOf();
            Object[] args = {this, ValueConverter.boxInt(value), callback};
            org.aspectj.lang.ProceedingJoinPoint joinPoint = new PreferenceAroundClosure(args).linkJoinPoint(69648);
            // The LikeAnnotation is read by reflection only once and cached in
            // doPreferenceAnnotation; later calls reuse the cached value.
            Annotation annotation = doPreferenceAnnotation;
            if (annotation == null) {
                annotation = ProductDetailFragment.class.getDeclaredMethod("L0", int.class).getAnnotation(LikeAnnotation.class);
                doPreferenceAnnotation = annotation;
            }
            aspect.around(joinPoint, (LikeAnnotation) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyRethrow, so L0
            // needs no throws clause.
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * Cached CallbackMarker annotation of L0, filled the first time doPreferenceAround runs.
     */
    public static Annotation preferenceAnnotation;
    /**
     * Cached LikeAnnotation of L0, filled the first time L0 runs.
     */
    public static Annotation doPreferenceAnnotation;
    /**
     * Static join-point description, set during class initialisation and read by L0 on each call.
     */
    public static AspectCallback.StaticInfo preferenceJoinPoint;

    static {
        // Runs when the class loads, so preferenceJoinPoint is set before any L0 call.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("ShopProductDetailFragment.java", ProductDetailFragment.class);
        // The signature is built from the literal strings given here, not read from the method, so
        // renaming L0 does not change what the aspect sees.
        preferenceJoinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSignature(
                "2",
                "doPreference",
                "com.brirelio.shopmodule.ui.ShopProductDetailFragment",
                "int",
                "value",
                "", "void"), 190);
    }

    public static final void requestPreference(ProductDetailFragment instance,final int value, final AspectCallback callback) {
        // Nothing is sent before the product has loaded.
        if(instance.product==null) return;
        instance.presenter.setProductPreference(instance.productId, value, new ApiCallback<String>(String.class) {
            @Override
            public void onError2(int code, String msg) {
                super.onError2(code, msg);
                // The server message is shown as a toast, and the displayed preference stays as it
                // was.
                instance.toast(msg);
            }

            @Override
            public void onPageSuccess(PageResponse<String> pageResponse) {
                super.onPageSuccess(pageResponse);
                // Recomputes the bars with animation. The counts come from the product's stored
                // values each time, not from the previous local update.
                instance.updatePreference(instance.product, value, true);
            }
        });
    }

    /**
     * Follows the same pattern as L0 for the CallbackMarker aspect: the instance, value and
     * callback go into a closure, and around advice runs on it. The annotation is read from L0
     * once and cached in preferenceAnnotation, and any failure propagates through throws
     * Throwable.
     */
    public static final void doPreferenceAround(ProductDetailFragment instance, final int value, final AspectCallback callback) throws Throwable {
        CallbackMarkerAspect aspect = CallbackMarkerAspect.aspectOf();
        Object[] args = {instance, ValueConverter.boxInt(value), callback};
        org.aspectj.lang.ProceedingJoinPoint joinPoint = new RequestPreferenceClosure(args).linkJoinPoint(69648);
        Annotation annotation = preferenceAnnotation;
        if (annotation == null) {
            annotation = ProductDetailFragment.class.getDeclaredMethod("L0", int.class).getAnnotation(CallbackMarker.class);
            preferenceAnnotation = annotation;
        }
        aspect.around(joinPoint, (CallbackMarker) annotation);
    }

    /**
     * The result is truncated toward zero: 1 of 3 gives 33.33, which becomes 33. all should be
     * nonzero; updatePreference checks for a zero total before calling.
     */
    public final int calcPercent(int val,int all){
        float per = val*1f/all*100;
        return (int)per;
    }

    public final String formatPercent(int val,int all){
        int per = calcPercent(val,all);
        // Truncation means the shares need not add up to 100: counts 1, 1 and 1 of 3 each show
        // 33%, which sums to 99%.
        return String.format("%d%%",per);
    }

    /**
     * Static forwarder: takes the fragment as its first argument and calls the instance method on
     * it; the next three methods do the same.
     */
    public static void applyPreference(ProductDetailFragment instance,ProductsDetailBean bean,int value,boolean needAnim){
        instance.updatePreference(bean,value,needAnim);
    }

    public static void showMessage(ProductDetailFragment instance,String msg){
        instance.toast(msg);
    }

    public static void bindProduct(ProductDetailFragment instance,ProductsDetailBean bean){
        instance.bindProductDetail(bean);
    }

    public static void selectPage(ProductDetailFragment instance,int index){
        instance.updatePageIndicator(index);
    }

    /**
     * Redraws with the server-stored preference as the selection and no animation. Because value
     * equals the stored value, the counts are shown without adjustment.
     */
    public final void applyDefaultPreference(ProductsDetailBean product){
        updatePreference(product,product.getPreferenceValue(),false);
    }

    /**
     * product must be non-null, because its getters are called here without checks.
     */
    public final void bindProductDetail(ProductsDetailBean product){
        setupThumbnails(product.getThumbnails());
        applyDefaultPreference(product);

        showMarketPrice(product.getMarketPrice());
        resetPrice(true,0);
        productTitle.setText(product.getName());
        publishTime.setText(product.getDeliveryAt());

        //params
        List<MetaBean> list = product.getMetas();
        List<MetaBean> restMetas = new ArrayList<>();
        MetaBean brandMeta = null;
        // Splits the metas: the entry keyed 品牌 goes to the brand row, and the rest become
        // parameter rows. If several entries carry that key, the last one wins.
        if(list!=null&&list.size()>0){
            for(MetaBean bean : list){
                if(TextUtils.equals("品牌",bean.getMetaKey())){
                    brandMeta = bean;
                }else{
                    restMetas.add(bean);
                }
            }
        }
        if(brandMeta!=null){
            brandLayout.setVisibility(View.VISIBLE);
            brandName.setText(brandMeta.getMetaValue());
        }else{
            brandLayout.setVisibility(View.GONE);
        }
        if(restMetas.size()>0){
            paramsEntry.setVisibility(View.VISIBLE);
            // Clears the rows of an earlier bind first, so binding again does not duplicate them.
            paramsLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getAttachContext());
            int metaCount = restMetas.size();
            int i = 0;
            for(MetaBean bean : restMetas){
                addParamRow(inflater,bean);
                // Dividers go only between rows: 3 metas give row, divider, row, divider, row.
                if (i < metaCount - 1) {
                    addDivider();
                }
                ++i;
            }
        }else{
            paramsEntry.setVisibility(View.GONE);
        }

        // The ip row comes from the brand object, not from the 品牌 meta.
        if(product.getBrand()!=null){
            ipLayout.setVisibility(View.VISIBLE);
            ipName.setText(product.getBrand().getName());
        }else{
            ipLayout.setVisibility(View.GONE);
        }

        // Without an activity, the award views keep whatever they already show.
        if(product.getActivity()!=null){
            YfsActivityBean activity = product.getActivity();
            if(activity.getThumbnailObj()!=null){
                // The cover is loaded as a 32dp square with an 8dp corner radius.
                int coverWH = DensityUtils.dpToPx(32);
                ImageLoader2.loadRoundImage(awardCover,
                        activity.getThumbnailObj().getUrl(),
                        DensityUtils.dpToPx(8),
                        coverWH,
                        coverWH,
                        R.color.transparent);
            }

            awardTitle.setText(activity.getName());
            awardCount.setText(String.format("共%d个赏组",product.getActivityCount()));
        }

    }

    public final void setupThumbnails(final List<ThumbnailBean> thumbnails) {
        // An empty or missing list hides the indicator and leaves the pager without an adapter.
        if(thumbnails==null||thumbnails.size()==0){
            pageIndicator.setVisibility(View.GONE);
            return;
        }
        // Keeps every page alive offscreen, so a page is not recreated when swiped back to.
        viewPager.setOffscreenPageLimit(thumbnails.size());
        for(ThumbnailBean thumbnailBean : thumbnails){
            // Sets each bean's custom description to a single space before the adapter gets the
            // list. This changes the list that was passed in.
            thumbnailBean.setCustomDesc(" ");
        }
        viewPager.setAdapter(new RecyclerPagerAdapter(new BaseThumbAdapter(viewPager,thumbnails)));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows 1/N at once, before any page-change event arrives.
        updatePageIndicator(0);
    }

    /**
     * Counts come from the product field, not from the list given to setupThumbnails, so product
     * must be set first. A single thumbnail hides the indicator, index 2 of 5 shows 3/5, and an
     * index past the end leaves the text unchanged.
     */
    public final void updatePageIndicator(int index){
        if(product==null||product.getThumbnails()==null){
            pageIndicator.setVisibility(View.GONE);
            return;
        }
        if(product.getThumbnails().size()<=1){
            pageIndicator.setVisibility(View.GONE);
        }else{
            pageIndicator.setVisibility(View.VISIBLE);
        }
        if(index<product.getThumbnails().size()){
            pageIndicator.setText(String.format("%d/%d", index+1, product.getThumbnails().size()));
        }
    }

    //显示参考价
    public final void showMarketPrice(double marketPrice){
        SpannableStringBuilder priceStr = new SpannableStringBuilder();
        // The text is the yen sign, the formatted amount, a space and the reference-price label.
        String str = String.format("¥%s %s", MoneyFormatter.format(BigDecimal.valueOf(marketPrice)),"（参考价）");
        priceStr.append(str);
        // The yen sign, from index 0 to 1, is drawn at 16sp.
        priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(16)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The label is five characters long, so refIdx to refIdx+5 covers it exactly; that range
        // gets 12sp and the secondary text colour.
        int refIdx = str.indexOf("（参考价）");
        priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12)),
                refIdx, refIdx+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(new ForegroundColorSpan(io.github.telbevel.theme.ThemeUtils.getColor(getAttachContext(), R.attr.theme_text_content_secondary_color)),
                refIdx, refIdx+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStart.setText(priceStr);
    }

    public final void resetPrice(boolean isStart,double price){
    }

    /**
     * value is the selection to show, from 1 to 4. When it differs from the product's stored
     * preference, the counts are adjusted locally instead of being fetched again: the stored
     * choice, if any, loses one and value gains one. For example, counts {5,3,1,1} with stored 1
     * and value 2 become {4,4,1,1}, total 10, which shows 40%, 40%, 10% and 10%.
     */
    public final void updatePreference(ProductsDetailBean product,final int value,boolean needAnim){
        if(product==null)return;
        boolean hasPreference = product.getPreferenceValue()>0;
        int[] preferences = product.getPreferences();
        int want,love,normal,see;
        want = love = normal = see = 0;
        int total = 0;
        // The counts are used only when exactly four are present; otherwise all four start at
        // zero.
        if(preferences!=null&&preferences.length==4){
            want = preferences[0];
            love = preferences[1];
            normal = preferences[2];
            see = preferences[3];
            total = want+love+normal+see;
        }
        if(product.getPreferenceValue()!=value){//使用本地数据刷新
            if(hasPreference){
                switch (product.getPreferenceValue()){
                    case 1:
                        --want;
                        break;
                    case 2:
                        --love;
                        break;
                    case 3:
                        --normal;
                        break;
                    case 4:
                        --see;
                        break;
                    default:
                }
                --total;
            }
            // With no stored choice, only this increment applies, so the total rises by one.
            ++total;
            if(value==1){
                ++want;
            }
            if(value==2){
                ++love;
            }
            if(value==3){
                ++normal;
            }
            if(value==4){
                ++see;
            }
        }
        // The chosen row gets the highlighted background and progress drawables and a selected
        // text state; the other three rows get the normal ones.
        wantProgress.setBackground(AppCompatResources.getDrawable(getAttachContext(), value==1?R.drawable.shop_bg_product_progress_bg:R.drawable.shop_bg_product_progress_bg_normal));
        wantProgress.setProgressDrawable(AppCompatResources.getDrawable(getAttachContext(), value==1?R.drawable.shop_product_progressbar_bg:R.drawable.shop_product_progressbar_bg_normal));
        wantPercentText.setSelected(value==1);
        loveProgress.setBackground(AppCompatResources.getDrawable(getAttachContext(), value==2?R.drawable.shop_bg_product_progress_bg:R.drawable.shop_bg_product_progress_bg_normal));
        loveProgress.setProgressDrawable(AppCompatResources.getDrawable(getAttachContext(), value==2?R.drawable.shop_product_progressbar_bg:R.drawable.shop_product_progressbar_bg_normal));
        lovePercentText.setSelected(value==2);
        normalProgress.setBackground(AppCompatResources.getDrawable(getAttachContext(), value==3?R.drawable.shop_bg_product_progress_bg:R.drawable.shop_bg_product_progress_bg_normal));
        normalProgress.setProgressDrawable(AppCompatResources.getDrawable(getAttachContext(), value==3?R.drawable.shop_product_progressbar_bg:R.drawable.shop_product_progressbar_bg_normal));
        normalPercentText.setSelected(value==3);
        seeProgress.setBackground(AppCompatResources.getDrawable(getAttachContext(), value==4?R.drawable.shop_bg_product_progress_bg:R.drawable.shop_bg_product_progress_bg_normal));
        seeProgress.setProgressDrawable(AppCompatResources.getDrawable(getAttachContext(), value==4?R.drawable.shop_product_progressbar_bg:R.drawable.shop_product_progressbar_bg_normal));
        seePercentText.setSelected(value==4);


        // A zero total would divide by zero in calcPercent, so every row shows 0% instead.
        if(total==0){
            wantPercentText.setText("0%");
            lovePercentText.setText("0%");
            normalPercentText.setText("0%");
            seePercentText.setText("0%");

            wantProgress.setProgress(0);
            loveProgress.setProgress(0);
            normalProgress.setProgress(0);
            seeProgress.setProgress(0);
        }else{
            wantPercentText.setText(formatPercent(want,total));
            lovePercentText.setText(formatPercent(love,total));
            normalPercentText.setText(formatPercent(normal,total));
            seePercentText.setText(formatPercent(see,total));

            // The bars take the same truncated integer that the text shows.
            wantProgress.setProgress(calcPercent(want,total));
            loveProgress.setProgress(calcPercent(love,total));
            normalProgress.setProgress(calcPercent(normal,total));
            seeProgress.setProgress(calcPercent(see,total));
        }

        // playPreferenceAnimation must run before selectedPreference is updated below, because it
        // skips when the two already match.
        if(needAnim){//"want","love","normal","see"
            playPreferenceAnimation(value);
        }

        selectedPreference = value;
    }

    public final void playPreferenceAnimation(int value){
        if(selectedPreference==value){
            return;
        }
        // A value outside 1 to 4 leaves icon null, so nothing animates.
        ImageView icon = null;
        switch (value){
            case 1:
                icon = wantIcon;
                break;
            case 2:
                icon = loveIcon;
                break;
            case 3:
                icon = normalIcon;
                break;
            case 4:
                icon = seeIcon;
                break;
            default:
        }
        if(icon!=null){
            // Scales the icon to 1.6x around its centre over 600 ms; one reverse repeat brings it
            // back, so the whole animation takes 1.2 s.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.6f,1.0f,1.6f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            scaleAnimation.setDuration(600);
            scaleAnimation.setRepeatCount(1);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            icon.startAnimation(scaleAnimation);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable passes through
     * without a declared throws. The method never returns normally; its return type only lets
     * callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
