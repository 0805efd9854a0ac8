/*
 * Shows a first-run popup whose cover image is sized to the screen width from the PopupBean's
 * thumbnail dimensions. Tapping the cover either opens an http redirect in a full-screen web page
 * or sends other redirects through R, then reports a click event. show creates the popup with the
 * bean and displays it over a half-opaque shadow. R builds a join point for this instance and
 * passes it, with the LikeAnnotation read from R itself, to LoginInterceptAspect.checkLogin. The
 * static initializer creates the join point's static part once at class load, before any call to
 * R.
 */
package com.brirelio.shopmodule.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.core.ActionCallback;
import app.core.FullscreenH5WebFragment;
import app.core.ImageLoader2;
import app.core.ImageSizeUtils;
import app.core.JoinPointChain;
import app.core.JoinPointFactory;
import app.core.LikeAnnotation;
import app.core.LoginInterceptAspect;
import app.core.PopupConfig;
import app.core.ScreenUtils;
import app.core.ThemeHelper;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.PopupBean;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.event.MoeReporter;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

public class ShopFirstPopup extends CenterPopupView {

    /**
     * Must be non-null: onCreate and the click handler both read it without a check.
     */
    public PopupBean popupBean;

    public static BasePopupView show(Context context,
                                     PopupBean popupBean) {
        ShopFirstPopup popup = new ShopFirstPopup(context, popupBean);
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .apply(popup)
                .show();
        return popup;
    }

    public ShopFirstPopup(@NonNull Context context) {
        super(context);
    }

    public ShopFirstPopup(@NonNull Context context,
                          PopupBean popupBean) {
        super(context);
        this.popupBean = popupBean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageView ivCover = findViewById(R.id.iv_cover);
        // Without a thumbnail object, the cover keeps its layout size and no image loads, but the
        // click listener is still attached.
        if (popupBean.getThumbnailObj() != null) {
            ThumbnailBean thumbnailBean = popupBean.getThumbnailObj();
            // The width is the screen width, and the height is the second value computeScaledSize
            // returns for that width and the thumbnail's own dimensions.
            int finalWidth = ScreenUtils.getScreenWidth();
            int[] sizes = ImageSizeUtils.computeScaledSize(finalWidth, thumbnailBean.getWidth(), thumbnailBean.getHeight());
            int finalHeight = sizes[1];
            ViewUtils.setSize(ivCover, finalWidth, finalHeight);
            ImageLoader2.loadThumbnail(ivCover, thumbnailBean.getUrl(), finalWidth, finalHeight, R.color.transparent);
        }
        ivCover.setOnClickListener(this::onRewardClicked);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_first_run;
    }

    @Override
    public int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }


    private void onRewardClicked(View view) {
        String url = popupBean.getRedirectSlug();
        // Only non-empty slugs starting with http (which includes https) open the web page, and
        // only from an Activity context; other slugs, including null or empty ones, go to R.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (getContext() instanceof Activity) {
                FullscreenH5WebFragment.launch((Activity) getContext(), url, "");
            }
        } else {
            R();
        }
        // The event is reported after either branch, with the popup id as content.
        MoeReporter.INSTANCE.putFromModule("reward_index")
                .putToModule("reward_detail")
                .putSubModule("newuser_welfare")
                .putOpType("click")
                .putContent(popupBean.getPopupId())
                .report();
    }

    /**
     * Filled once by initJoinPoints from the static block, then passed to makeJoinPoint on every R
     * call.
     */
    public static ActionCallback.StaticPart joinPointFactory = null;
    /**
     * Caches the LikeAnnotation found by reflection on the first R call, so later calls skip
     * getDeclaredMethod.
     */
    public static Annotation annotation;

    /**
     * Login-guarded close: the aspect decides whether dismissPopup runs.
     */
    @LikeAnnotation
    public final void R() {
        try {
            // A new join point is built on each call, with this popup as both target and this.
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(joinPointFactory, this, this);
            LoginInterceptAspect aspect = LoginInterceptAspect.aspectOf();
            Object[] closureArgs = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new JoinPointChain(closureArgs).linkClosureAndJoinPoint(69648);
            Annotation checkLoginAnnotation = annotation;
            if (checkLoginAnnotation == null) {
                checkLoginAnnotation = ShopFirstPopup.class.getDeclaredMethod("R").getAnnotation(LikeAnnotation.class);
                annotation = checkLoginAnnotation;
            }
            // Whether and how the popup proceeds is decided inside checkLogin, using the join
            // point and the annotation.
            aspect.checkLogin(proceedingJoinPoint, (LikeAnnotation) checkLoginAnnotation);
        } catch (Throwable throwable) {
            // Any throwable, including checked ones from reflection, propagates unchanged without
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("ShopFirstPopup.java", ShopFirstPopup.class);
        joinPointFactory = factory.createStaticPart("method-execution", factory.createSignature("2", "checkLogin", "com.brirelio.shopmodule.ui.popup.ShopFirstPopup", "", "", "", "void"), 89);
    }

    /**
     * A static form of dismiss that takes the popup explicitly; the callback argument is not used.
     */
    public static final void dismissPopup(ShopFirstPopup shopFirstPopup, ActionCallback aspectCallback) {
        shopFirstPopup.dismiss();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased at runtime, so the original
        // throwable is thrown as is, and callers can write throw sneakyThrow(...) without
        // declaring it.
        throw (T) thrown;
    }

    static {
        // Runs once at class load, so joinPointFactory is set before any instance can call R.
        initJoinPoints();
    }

}
