/*
 * A clickable span for the pay popup's agreement link: it draws in the primary colour with no
 * underline or background, and a tap opens the purchase agreement in a web popup. onClick builds a
 * join point from the static part made in the static initializer and hands it, with its
 * CallbackMarker annotation, to AspectWeaver.around. openAgreementDelayed then posts openAgreement
 * to the main handler. The owning ShopOrderPayPopup supplies the context, resources and container
 * height.
 */
package com.brirelio.shopmodule.ui.popup;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.ActionCallback;
import app.core.AgreementAction;
import app.core.AspectWeaver;
import app.core.CallbackMarker;
import app.core.JoinPointFactory;
import app.core.MainHandler;

import com.brirelio.basemodule.fragment.web.SimpleWebViewPopup;
import com.brirelio.shopmodule.R;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

public class AgreementSpan extends ClickableSpan {
    /**
     * Built once by preClinit from the static initializer, and reused by every onClick to make its
     * join point.
     */
    public static ActionCallback.StaticPart joinPointStaticPart = null;
    /**
     * Filled lazily with onClick's CallbackMarker annotation on the first tap, so the reflective
     * lookup runs once per class.
     */
    public static Annotation annotation;

    public final ShopOrderPayPopup owner;

    static {
        preClinit();
    }

    public AgreementSpan(ShopOrderPayPopup shopOrderPayPopup) {
        owner = shopOrderPayPopup;
    }

    public static void preClinit() {
        JoinPointFactory factory = new JoinPointFactory("ShopOrderPayPopup.java", AgreementSpan.class);
        joinPointStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brirelio.shopmodule.ui.popup.ShopOrderPayPopup$5", "android.view.View", "widget", "", "void"), 463);
    }

    // 由切面代理执行，实际逻辑在 openAgreementDelayed 中
    @CallbackMarker
    @Override
    public void onClick(@NonNull View widget) {
        try {
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this, widget);
            AspectWeaver weaver = AspectWeaver.aspectOf();
            Object[] args = {this, widget, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AgreementAction(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = AgreementSpan.annotation;
            if (annotation == null) {
                // getDeclaredMethod can throw the checked NoSuchMethodException, which the catch
                // below passes on through rethrow.
                annotation = AgreementSpan.class.getDeclaredMethod("onClick", View.class).getAnnotation(CallbackMarker.class);
                AgreementSpan.annotation = annotation;
            }
            weaver.around(proceedingJoinPoint, (CallbackMarker) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void openAgreementDelayed(AgreementSpan agreementSpan, View widget, ActionCallback aspectJ) {
        // Waits 30 ms on the main handler before opening the agreement.
        MainHandler.getInstance().postDelayed(() -> agreementSpan.openAgreement(), 30L);
    }

    private void openAgreement() {
        // The web popup is sized to the current height of the owner's container layout.
        SimpleWebViewPopup.show(owner.getContext(), "用户购买协议", "https://mp.shop.example/publics/buy-notice", owner.container.getHeight());
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);

        ds.setColor(owner.getResources().getColor(R.color.common_primary_color));
        ds.setUnderlineText(false);
        // Zero clears the background colour, so no box is drawn behind the link text.
        ds.bgColor = 0;
    }

    /**
     * The cast to T is unchecked, so the same Throwable is thrown unwrapped, checked or not. The
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
