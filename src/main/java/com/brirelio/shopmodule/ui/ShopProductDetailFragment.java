/*
 * Shows one shop product's details: initData reads the product id, loads the detail through
 * YfsApi, stores it in mBean and then fills the image pager, price, parameter rows, brand, IP and
 * activity sections. Four preference rows, values 1 to 4, show vote shares as percentages and
 * progress bars, which setProperty computes from the bean's counts. Tapping a row calls
 * doPreference, which runs the NeedLogin aspect, then through GuardPreferenceClosure and
 * guardPreference the SingleClick aspect, before SendPreferenceClosure reaches sendPreference and
 * posts the vote. A successful post reruns setProperty with animation, and currentPreferenceValue
 * remembers the value last shown.
 */
package com.brirelio.shopmodule.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brirelio.baselib.adapter.RecyclerPagerAdapter;
import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.baselib.aop.SingleClickAspect;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.widget.pager.NestedViewPager;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.adapter.BaseThumbAdapter;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.aop.NeedLoginAspect;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.MetaBean;
import com.brirelio.basemodule.bean.shop.ProductsDetailBean;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.YfsApi;
import com.brirelio.shopmodule.helper.OutputHelper;
import com.brirelio.shopmodule.ui.popup.ShopProductParamsPopup;

import io.github.telbevel.theme.ThemeUtils;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 商品详情
 */
public class ShopProductDetailFragment extends TitleBarFragment<BaseActivity> {

    // Cached annotations of doPreference for the woven aspects
    private static Annotation sSingleClickAnnotation;
    private static Annotation sNeedLoginAnnotation;
    /**
     * Describes the execution of doPreference(int) for the join points built on each call; set
     * once by the static initializer, before any instance exists.
     */
    private static JoinPoint.StaticPart sDoPreferencePart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShopProductDetailFragment.java", ShopProductDetailFragment.class);
        sDoPreferencePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "doPreference", "com.brirelio.shopmodule.ui.ShopProductDetailFragment",
                        "int", "value", "", "void"), 190);
    }

    /**
     * Opens this fragment in a single-fragment activity; the product id travels under "key_id",
     * which initData reads back.
     */
    public static void startThis(Fragment fragment, String productId) {
        SingleFragmentActivity.startActivity(fragment, ShopProductDetailFragment.class,
                BundleBuilder.create()
                        .putString("key_id", productId)
                        .get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_product_detail;
    }

    NestedViewPager mViewPager;
    TextView mIndView;
    TextView mTitleView;
    TextView mPriceStartView;
    TextView mPriceEndView;
    TextView mPublishTimeView;
    TextView mBrandNameView;
    TextView mIpNameView;
    TextView mAwardTitleView;
    TextView mAwardCountView;
    TextView mWantPropView;
    TextView mLovePropView;
    TextView mNormalPropView;
    TextView mSeePropView;
    ImageView mAwardCoverView;
    ImageView mWantImage;
    ImageView mLoveImage;
    ImageView mNormalImage;
    ImageView mSeeImage;
    LinearLayout mParamsLayout;
    LinearLayout mParamsShowLayout;
    LinearLayout mIpLayout;
    LinearLayout mBrandLayout;
    ProgressBar mWantProgress;
    ProgressBar mLoveProgress;
    ProgressBar mNormalProgress;
    ProgressBar mSeeProgress;

    OutputHelper mHelper = OutputHelper.create();
    YfsApi mApi = YfsApi.create(this);

    /**
     * Product id from the arguments; the key for both the detail request and the preference post.
     */
    String mProductId;
    /**
     * Loaded product detail, null until the request succeeds; onClick, sendPreference and
     * setCurrentProduct check it before use.
     */
    ProductsDetailBean mBean;
    /**
     * Preference last applied by setProperty, 0 before the first call; showPropAnim compares
     * against it to skip animating a value that is already selected.
     */
    int currentPreferenceValue;

    @Override
    protected void initView() {
        mViewPager = (NestedViewPager) findViewById(R.id.view_pager);
        mIndView = (TextView) findViewById(R.id.tv_product_ind);
        // Sizes the image pager through OutputHelper before any images are bound to it.
        mHelper.setImagePagerSize(mViewPager);
        mTitleView = (TextView) findViewById(R.id.tv_product_title);
        mPriceStartView = (TextView) findViewById(R.id.tv_product_price_start);
        mPriceEndView = (TextView) findViewById(R.id.tv_product_price_end);
        mPriceEndView.setVisibility(View.GONE);
        mPublishTimeView = (TextView) findViewById(R.id.tv_publish_time);
        mParamsLayout = (LinearLayout) findViewById(R.id.ll_params_layout);
        mParamsShowLayout = (LinearLayout) findViewById(R.id.ll_params);
        mBrandLayout = (LinearLayout) findViewById(R.id.ll_brand_layout);
        mBrandNameView = (TextView) findViewById(R.id.tv_brand_name);
        mIpLayout = (LinearLayout) findViewById(R.id.ll_ip_layout);
        mIpNameView = (TextView) findViewById(R.id.tv_ip_name);
        mAwardCoverView = (ImageView) findViewById(R.id.iv_award_cover);
        mAwardTitleView = (TextView) findViewById(R.id.tv_award_title);
        mAwardCountView = (TextView) findViewById(R.id.tv_award_count);

        mWantImage = (ImageView) findViewById(R.id.iv_want);
        mLoveImage = (ImageView) findViewById(R.id.iv_love);
        mNormalImage = (ImageView) findViewById(R.id.iv_normal);
        mSeeImage = (ImageView) findViewById(R.id.iv_see);

        mWantPropView = (TextView) findViewById(R.id.tv_prop_want);
        mLovePropView = (TextView) findViewById(R.id.tv_prop_love);
        mNormalPropView = (TextView) findViewById(R.id.tv_prop_normal);
        mSeePropView = (TextView) findViewById(R.id.tv_prop_see);

        mWantProgress = (ProgressBar) findViewById(R.id.v_progress_want);
        mLoveProgress = (ProgressBar) findViewById(R.id.v_progress_love);
        mNormalProgress = (ProgressBar) findViewById(R.id.v_progress_normal);
        mSeeProgress = (ProgressBar) findViewById(R.id.v_progress_see);

        // Each listed id is routed to onClick; the four preference layouts map to values 1 to 4
        // there.
        setOnClickListener(R.id.ll_params, R.id.ll_want_layout, R.id.ll_love_layout
                , R.id.ll_normal_layout, R.id.ll_see_layout, R.id.ll_at_award);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_params) {
            // Opens the popup with every meta entry except the "品牌" one, which setProductInfo
            // shows in its own brand row; if nothing is left, no popup opens.
            if (mBean != null && mBean.getMetas() != null) {
                List<MetaBean> metas = mBean.getMetas();
                List<MetaBean> params = new ArrayList<>();
                if (metas != null && metas.size() > 0) {
                    for (MetaBean metaBean : metas) {
                        if (!TextUtils.equals("品牌", metaBean.getMetaKey())) {
                            params.add(metaBean);
                        }
                    }
                }
                if (params.size() > 0) {
                    ShopProductParamsPopup.showPopup(getAttachActivity(), params);
                }
            }

        } else if (i == R.id.ll_want_layout) {
            // Values: 1 want, 2 love, 3 normal, 4 see, matching the order of the counts array read
            // in setProperty and the cases in showPropAnim.
            doPreference(1);
        } else if (i == R.id.ll_love_layout) {
            doPreference(2);
        } else if (i == R.id.ll_normal_layout) {
            doPreference(3);
        } else if (i == R.id.ll_see_layout) {
            doPreference(4);
        } else if (i == R.id.ll_at_award) {
            // Ignored until the detail has loaded, since the award list needs the product id from
            // mBean.
            if (mBean == null) {
                return;
            }
            ShopMoeAwardListV2Fragment.startListActivity(this, mBean.getProductId());
        }
    }

    @Override
    protected void initData() {
        mProductId = getString("key_id");
        checkProductInfo();
    }

    private void checkProductInfo() {
        mApi.getProductDetail(mProductId, new SimpleCallback<ProductsDetailBean>(ProductsDetailBean.class) {
            @Override
            public void onSuccess(PageResponse<ProductsDetailBean> response) {
                super.onSuccess(response);
                // mBean must be assigned before setProductInfo, because setCurrentProduct, reached
                // through initViewPager, reads the thumbnails from mBean rather than from its
                // argument.
                mBean = response.getData();
                setProductInfo(response.getData());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors only go to the base callback; the views keep their layout defaults.
                super.onError(errorCode, errorMsg);
            }
        });
    }

    private int getPropValue(int prop, int propAll) {
        // Whole percent, truncated: 1 of 3 gives 33 and 2 of 3 gives 66, so the four bars can sum
        // below 100. propAll must be nonzero; setProperty checks total == 0 before calling.
        return (int) (prop * 1f / propAll * 100);
    }

    private String getPropText(int prop, int propAll) {
        // Same truncated share as text, e.g. 1 of 3 gives "33%"; the doubled %% prints a literal
        // percent sign.
        return String.format("%d%%", (int) (prop * 1f / propAll * 100));
    }

    private void initProperty(ProductsDetailBean bean) {

        // The first paint passes the bean's own preference as current, so the counts stay as
        // loaded and no animation plays.
        setProperty(bean, bean.getPreferenceValue(), false);
    }

    /**
     * 展示动画
     */
    private void showPropAnim(int value) {
        // Runs before setProperty updates currentPreferenceValue, so this compares against the
        // previously shown value; tapping the already-selected row does not animate.
        if (currentPreferenceValue == value) {
            return;
        }
        ImageView v = null;
        // Values outside 1 to 4 leave v null and nothing animates.
        switch (value) {
            case 1:
                v = mWantImage;
                break;
            case 2:
                v = mLoveImage;
                break;
            case 3:
                v = mNormalImage;
                break;
            case 4:
                v = mSeeImage;
                break;
        }
        if (v != null) {
            // Scales the icon from 1.0 to 1.6 about its centre over 600 ms, then one reversed
            // repeat shrinks it back, 1200 ms in all.
            ScaleAnimation sa = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(600);
            sa.setRepeatCount(1);
            sa.setRepeatMode(Animation.REVERSE);
            v.startAnimation(sa);
        }

    }

    private void setProductInfo(ProductsDetailBean bean) {
        // Pager first; it also hides the index view when there are no thumbnails.
        initViewPager(bean.getThumbnails());
        initProperty(bean);
        setPriceStart(bean.getMarketPrice());
        setPriceEnd(true, 0);
        mTitleView.setText(bean.getName());
        mPublishTimeView.setText(bean.getDeliveryAt());
        //显示参数
        List<MetaBean> metas = bean.getMetas();
        List<MetaBean> params = new ArrayList<>();
        MetaBean brand = null;
        // Splits metas: the "品牌" entry becomes the brand row and all others become parameter rows;
        // if several carry that key, the last one wins.
        if (metas != null && metas.size() > 0) {
            for (final MetaBean metaBean : metas) {
                if (TextUtils.equals("品牌", metaBean.getMetaKey())) {
                    brand = metaBean;
                } else {
                    params.add(metaBean);
                }
            }
        }
        if (brand != null) {
            mBrandLayout.setVisibility(View.VISIBLE);
            mBrandNameView.setText(brand.getMetaValue());
        } else {
            mBrandLayout.setVisibility(View.GONE);
        }

        if (params.size() > 0) {
            mParamsShowLayout.setVisibility(View.VISIBLE);
            // Clears rows from any earlier load so a repeated load does not duplicate them.
            mParamsLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getAttachActivity());
            int size = params.size();
            int ind = 0;
            for (MetaBean p : params) {
                addMetaParams(inflater, p);
                // Dividers go only between rows: 3 params give row, divider, row, divider, row.
                if (ind < size - 1) {
                    addParamsSplit();
                }
                ind++;
            }
        } else {
            mParamsShowLayout.setVisibility(View.GONE);
        }

        // The IP row shows the name from bean.getBrand(), apart from the "品牌" meta shown in the
        // brand row.
        if (bean.getBrand() != null) {
            mIpLayout.setVisibility(View.VISIBLE);
            mIpNameView.setText(bean.getBrand().getName());
        } else {
            mIpLayout.setVisibility(View.GONE);
        }
        // Without an activity the award views keep their layout defaults; a missing thumbnail only
        // skips the cover image.
        if (bean.getActivity() != null) {
            YfsActivityBean activityBean = bean.getActivity();
            if (activityBean.getThumbnailObj() != null) {
                // The cover is a 32dp square with an 8dp corner radius.
                int size = DisplayUtils.dp2px(32);
                OssImageLoader.loadRoundedImageNoImg(mAwardCoverView,
                        activityBean.getThumbnailObj().getUrl(), DisplayUtils.dp2px(8),
                        size, size, R.color.transparent);
            }
            mAwardTitleView.setText(activityBean.getName());
            mAwardCountView.setText(String.format("共%d个赏组", bean.getActivityCount()));
        }
    }

    private void setPriceStart(double price) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Builds "¥", the formatted price, a space and the reference-price suffix; the spans below
        // are set by character index into this text.
        String content = "¥" + BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(price)) + " " + "（参考价）";
        sb.append(content);
        // Only the first character, the currency sign, is drawn at 16sp.
        sb.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(16), false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The suffix is found by indexOf, so its spans cover exactly its characters whatever the
        // price text length; it is drawn at 12sp in the theme's secondary text colour.
        int ind = content.indexOf("（参考价）");
        int len = "（参考价）".length();
        sb.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(12), false), ind, ind + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color)), ind, ind + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceStartView.setText(sb);
    }

    private void setPriceEnd(boolean hide, double price) {
    }

    private void addMetaParams(final LayoutInflater inflater, MetaBean params) {
        // Inflated with the params layout as parent for its layout params but not attached;
        // addView below attaches it. A null entry still adds a row with the layout's default text.
        View itemView = inflater.inflate(R.layout.shop_layout_product_params_verti, mParamsLayout, false);
        if (params != null) {
            TextView key = itemView.findViewById(R.id.tv_key);
            TextView value = itemView.findViewById(R.id.tv_value);
            key.setText(params.getMetaKey());
            value.setText(params.getMetaValue());
        }
        mParamsLayout.addView(itemView);
    }

    private void addParamsSplit() {
        View v = new View(getAttachActivity());
        // A 1dp-wide vertical line as tall as the row container, with 10dp margins on both sides,
        // coloured from the theme's split-line attribute.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(1),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = layoutParams.leftMargin = DisplayUtils.dp2px(10);
        v.setLayoutParams(layoutParams);
        v.setBackgroundColor(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_line_split_color));
        mParamsLayout.addView(v);
    }

    private void initViewPager(final List<ThumbnailBean> thumbnailObjs) {
        // With no images the index view is hidden and no adapter is set.
        if (thumbnailObjs == null || thumbnailObjs.size() == 0) {
            mIndView.setVisibility(View.GONE);
            return;
        }
        // The limit equals the image count, so every image page is kept alive.
        mViewPager.setOffscreenPageLimit(thumbnailObjs.size());
        for (ThumbnailBean thumbnailObj : thumbnailObjs) {
            thumbnailObj.setCustomDesc(" ");
        }
        BaseThumbAdapter adapter = new BaseThumbAdapter(mViewPager, thumbnailObjs);
        mViewPager.setAdapter(new RecyclerPagerAdapter(adapter));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index text in step with the page swiped to.
                setCurrentProduct(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Shows the index for page 0 directly, since the listener reports only page changes.
        setCurrentProduct(0);
    }

    /**
     * 设置第几个商品
     */
    private void setCurrentProduct(int ind) {
        // Reads the thumbnails from mBean, so it depends on mBean being set before initViewPager
        // runs.
        if (mBean == null || mBean.getThumbnails() == null) {
            mIndView.setVisibility(View.GONE);
            return;
        }
        // With one image or none the index stays hidden, but its text is still updated below.
        if (mBean.getThumbnails().size() <= 1) {
            mIndView.setVisibility(View.GONE);
        } else {
            mIndView.setVisibility(View.VISIBLE);
        }
        if (ind < mBean.getThumbnails().size()) {
            // Positions are 0-based: page 0 of 3 shows "1/3"; an index past the end leaves the old
            // text.
            mIndView.setText(String.format("%d/%d", ind + 1, mBean.getThumbnails().size()));
        }
    }

    /**
     * 偏好
     * Runs through the NeedLogin aspect, then the SingleClick aspect, before the request is sent.
     */
    @SingleClick
    @NeedLogin
    private void doPreference(int value) {
        try {
            // Builds the runtime join point with this fragment as both this and target and the
            // boxed value as its single argument.
            JoinPoint joinPoint = Factory.makeJP(sDoPreferencePart, this, this, Conversions.intObject(value));
            NeedLoginAspect aspect = NeedLoginAspect.aspectOf();
            // The state order must match what GuardPreferenceClosure.run reads: fragment, boxed
            // value, join point.
            Object[] state = {this, Conversions.intObject(value), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GuardPreferenceClosure(state).linkClosureAndJoinPoint(69648);
            // Looked up by reflection on doPreference(int) once and cached in the static field;
            // renaming the method or changing its parameter makes getDeclaredMethod throw, which
            // rethrow passes on.
            Annotation annotation = sNeedLoginAnnotation;
            if (annotation == null) {
                annotation = ShopProductDetailFragment.class.getDeclaredMethod("doPreference", int.class)
                        .getAnnotation(NeedLogin.class);
                sNeedLoginAnnotation = annotation;
            }
            // The aspect decides whether to proceed; proceeding runs GuardPreferenceClosure and so
            // guardPreference. Anything thrown, checked or not, leaves through rethrow unchanged.
            aspect.aroundJoinPoint(proceedingJoinPoint, (NeedLogin) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 发送偏好请求
     */
    static final void sendPreference(ShopProductDetailFragment fragment, int value, JoinPoint joinPoint) {
        // Posting is skipped until the detail has loaded, since the success path repaints from
        // mBean.
        if (fragment.mBean == null) {
            return;
        }
        fragment.mApi.doProductPreference(fragment.mProductId, value, new SimpleCallback<String>(String.class) {
            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                // Repaints from the bean's loaded counts with the new value and animation; the
                // counts are adjusted locally, not reloaded.
                fragment.setProperty(fragment.mBean, value, true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // The server message is shown as a toast and the previous selection stays on
                // screen.
                fragment.showToast(errorMsg);
            }
        });
    }

    /**
     * Passes the call through the SingleClick aspect before sending the request.
     */
    static final void guardPreference(ShopProductDetailFragment fragment, int value, JoinPoint joinPoint) {
        try {
            // Same wrapping as doPreference, with SingleClickAspect as the advice and
            // SendPreferenceClosure, which calls sendPreference, as the proceed target.
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {fragment, Conversions.intObject(value), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SendPreferenceClosure(state).linkClosureAndJoinPoint(69648);
            // Cached apart from the NeedLogin annotation, with the same lazy reflective lookup.
            Annotation annotation = sSingleClickAnnotation;
            if (annotation == null) {
                annotation = ShopProductDetailFragment.class.getDeclaredMethod("doPreference", int.class)
                        .getAnnotation(SingleClick.class);
                sSingleClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 设置偏好的时候直接刷新UI
     */
    final void setProperty(ProductsDetailBean bean, int current, boolean animShow) {
        // Counts always start from the bean's loaded preferences and preferenceValue, which this
        // method never changes, so each tap adjusts from the loaded state and repeated taps do not
        // accumulate.
        if (bean == null) {
            return;
        }
        // c marks whether the user had already voted when the detail was loaded.
        int c = 0;
        // 是否已有偏好值
        if (bean.getPreferenceValue() > 0) {
            c = 1;
        } else {
            c = 0;
        }
        int[] ints = bean.getPreferences();
        int want = 0;
        int love = 0;
        int normal = 0;
        int see = 0;
        // Counts are read only when exactly four are present, in want, love, normal, see order;
        // otherwise all stay 0.
        if (ints != null && ints.length == 4) {
            want = ints[0];
            love = ints[1];
            normal = ints[2];
            see = ints[3];
        }

        int total = want + love + normal + see;

        // Moves the user's vote from the loaded preference to current. Example: counts {2,3,0,5},
        // loaded value 2, current 1: love drops to 2, want rises to 3 and total stays 10, giving
        // 30%, 20%, 0%, 50%. With no earlier vote only the new one is added, so total grows by
        // one.
        if (bean.getPreferenceValue() != current) {
            if (c == 1) {
                switch (bean.getPreferenceValue()) {
                    case 1:
                        want--;
                        break;
                    case 2:
                        love--;
                        break;
                    case 4:
                        see--;
                        break;
                    case 3:
                        normal--;
                        break;
                }
                total--;
            }
            total++;
            if (current == 1) {
                want++;
            }
            if (current == 2) {
                love++;
            }
            if (current == 3) {
                normal++;
            }
            if (current == 4) {
                see++;
            }
        }

        // The selected row gets the highlighted background, progress drawable and selected text
        // state; the other three get the normal ones.
        mWantProgress.setBackground(AppCompatResources.getDrawable(getAttachActivity(),
                (current == 1) ? R.drawable.shop_bg_product_progress_bg : R.drawable.shop_bg_product_progress_bg_normal));
        mWantProgress.setProgressDrawable(AppCompatResources.getDrawable(getAttachActivity(),
                (current == 1) ? R.drawable.shop_product_progressbar_bg : R.drawable.shop_product_progressbar_bg_normal));
        mWantPropView.setSelected(current == 1);
        mLoveProgress.setBackground(AppCompatResources.getDrawable(getAttachActivity(),
                (current == 2) ? R.drawable.shop_bg_product_progress_bg : R.drawable.shop_bg_product_progress_bg_normal));
        mLoveProgress.setProgressDrawable(AppCompatResources.getDrawable(getAttachActivity(),
                (current == 2) ? R.drawable.shop_product_progressbar_bg : R.drawable.shop_product_progressbar_bg_normal));
        mLovePropView.setSelected(current == 2);
        mNormalProgress.setBackground(AppCompatResources.getDrawable(getAttachActivity(),
                (current == 3) ? R.drawable.shop_bg_product_progress_bg : R.drawable.shop_bg_product_progress_bg_normal));
        mNormalProgress.setProgressDrawable(AppCompatResources.getDrawable(getAttachActivity(),
                (current == 3) ? R.drawable.shop_product_progressbar_bg : R.drawable.shop_product_progressbar_bg_normal));
        mNormalPropView.setSelected(current == 3);
        mSeeProgress.setBackground(AppCompatResources.getDrawable(getAttachActivity(),
                (current == 4) ? R.drawable.shop_bg_product_progress_bg : R.drawable.shop_bg_product_progress_bg_normal));
        mSeeProgress.setProgressDrawable(AppCompatResources.getDrawable(getAttachActivity(),
                (current == 4) ? R.drawable.shop_product_progressbar_bg : R.drawable.shop_product_progressbar_bg_normal));
        mSeePropView.setSelected(current == 4);

        // A zero total, e.g. no votes and current 0, shows 0% everywhere and keeps getPropText and
        // getPropValue from dividing by zero.
        if (total == 0) {
            mWantPropView.setText("0%");
            mLovePropView.setText("0%");
            mNormalPropView.setText("0%");
            mSeePropView.setText("0%");
            mWantProgress.setProgress(0);
            mLoveProgress.setProgress(0);
            mNormalProgress.setProgress(0);
            mSeeProgress.setProgress(0);
        } else {
            mWantPropView.setText(getPropText(want, total));
            mLovePropView.setText(getPropText(love, total));
            mNormalPropView.setText(getPropText(normal, total));
            mSeePropView.setText(getPropText(see, total));
            mWantProgress.setProgress(getPropValue(want, total));
            mLoveProgress.setProgress(getPropValue(love, total));
            mNormalProgress.setProgress(getPropValue(normal, total));
            mSeeProgress.setProgress(getPropValue(see, total));
        }

        // showPropAnim must run before currentPreferenceValue is updated, as it compares against
        // the old value.
        if (animShow) {
            showPropAnim(current);
        }
        currentPreferenceValue = current;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites and the cast is erased, so the
        // original throwable, checked or not, propagates unchanged; the RuntimeException return
        // type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
