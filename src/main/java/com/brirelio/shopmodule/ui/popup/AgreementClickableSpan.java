/*
 * Makes the agreement text in the pay popup clickable and draws it in the theme colour with no
 * underline or background. A click is not handled directly. onClick builds a join point from
 * staticPart, packs the span, the clicked view and that join point into a state array, and passes
 * it to AspectWeaver's around advice. openAgreementDelayed takes the same three values and, 30 ms
 * later on the main handler, opens a web popup whose height comes from the pay popup's container.
 */
package com.brirelio.shopmodule.ui.popup;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.ActionCallback;
import app.core.AgreementJoinPoint;
import app.core.AspectWeaver;
import app.core.CallbackMarker;
import app.core.JoinPointFactory;
import app.core.MainHandler;

import com.brirelio.basemodule.fragment.web.SimpleWebViewPopup;
import com.brirelio.shopmodule.R;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

public class AgreementClickableSpan extends ClickableSpan {
    /**
     * Set by the static initializer when the class loads, so it exists before any click builds a
     * join point from it.
     */
    public static ActionCallback.StaticInfo staticPart = null;
    /**
     * Caches onClick's CallbackMarker annotation, which is found by reflection on the first click
     * and reused after that.
     */
    public static Annotation markerAnnotation;
    /**
     * The owning popup, which supplies the context, the resources and the container height used
     * when the agreement opens.
     */
    public final ShopResellOrderPayPopup popup;

    public AgreementClickableSpan(ShopResellOrderPayPopup popup) {
        this.popup = popup;
    }

    @Override
    @CallbackMarker
    public void onClick(@NonNull View click) {
        try {
            // 构造连接点并交给切面处理
            ActionCallback joinPoint = JoinPointFactory.makeJoinPointWithArg(staticPart, this, this, click);
            AspectWeaver aspect = AspectWeaver.aspectOf();
            Object[] state = {this, click, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AgreementJoinPoint(state).linkClosureAndJoinPoint(69648);
            Annotation marker = markerAnnotation;
            if (marker == null) {
                marker = AgreementClickableSpan.class.getDeclaredMethod("onClick", View.class).getAnnotation(CallbackMarker.class);
                markerAnnotation = marker;
            }
            // onClick does nothing after this; the advice decides whether and when the agreement
            // opens.
            aspect.around(proceedingJoinPoint, (CallbackMarker) marker);
        } catch (Throwable throwable) {
            // Any throwable from the reflection lookup or from the advice is rethrown as it is,
            // without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    public static final void openAgreementDelayed(AgreementClickableSpan span, View view, ActionCallback joinPoint) {
        // The 30 ms delay lets the click return first; the agreement then opens on the main
        // thread.
        MainHandler.get().postDelayed(() -> span.openAgreement(), 30L);
    }

    private void openAgreement() {
        // popup.container is assigned in onCreate before this span is attached, and its current
        // height is passed to the web popup.
        SimpleWebViewPopup.show(popup.getContext(), "用户购买协议", "https://mp.shop.example/publics/buy-notice", popup.container.getHeight());
    }

    /**
     * 去除继承自ClickableSpan自带的下划线
     * @param textPaint TextPaint
     */
    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // super runs first so it sets the default link colour and underline, and the lines below
        // then override both.
        super.updateDrawState(textPaint);
        // 设置 Span 的颜色为主题色
        textPaint.setColor(popup.getResources().getColor(R.color.common_primary_color));
        // 去除下划线
        textPaint.setUnderlineText(false);
        // Also removes any background colour behind the span text.
        textPaint.bgColor = android.graphics.Color.TRANSPARENT;
    }
    static {
        initPointcut();
    }

    public static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("ShopResellOrderPayPopup.java", AgreementClickableSpan.class);
        staticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.brirelio.shopmodule.ui.popup.ShopResellOrderPayPopup$5", "android.view.View", "widget", "", "void"),
                336);
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast is not checked at runtime and the original throwable
        // propagates; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
