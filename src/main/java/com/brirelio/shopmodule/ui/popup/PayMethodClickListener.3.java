package com.brirelio.shopmodule.ui.popup;

import android.view.View;

import app.core.ActionCallback;
import app.core.AspectWeaver;
import app.core.CallbackMarker;
import app.core.JoinPointFactory;
import app.core.ShopResellOrderPayAction;

import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.pay.PayType;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click handler for the pay method text. onClick passes itself and the view through
 * AspectWeaver.around, and pay() holds the work of the click.
 */
public class PayMethodClickListener implements View.OnClickListener {
    public static ActionCallback.StaticInfo staticPart = null;
    public static Annotation markerAnnotation;
    public final ShopResellOrderPayPopup popup;

    public PayMethodClickListener(ShopResellOrderPayPopup popup) {
        this.popup = popup;
    }

    @Override
    @CallbackMarker
    public void onClick(View click) {
        try {
            // 构造连接点并交给切面处理
            ActionCallback joinPoint = JoinPointFactory.makeJoinPointWithArg(staticPart, this, this, click);
            AspectWeaver aspect = AspectWeaver.aspectOf();
            Object[] state = {this, click, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ShopResellOrderPayAction(state).linkClosureAndJoinPoint(69648);
            // The annotation is read by reflection once and cached in a static field; concurrent
            // first calls only repeat the same lookup.
            Annotation marker = markerAnnotation;
            if (marker == null) {
                marker = PayMethodClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(CallbackMarker.class);
                markerAnnotation = marker;
            }
            aspect.around(proceedingJoinPoint, (CallbackMarker) marker);
        } catch (Throwable throwable) {
            // Rethrows the original Throwable unwrapped, so checked exceptions from the advice
            // pass through unchanged.
            throw sneakyThrow(throwable);
        }
    }

    public static final void pay(PayMethodClickListener listener, View view, ActionCallback joinPoint) {
        // Opens the chooser with the current payType preselected. The chosen type comes back
        // through setPayMethod, which updates both the field and the label.
        OrderPayMethodPopup.show(listener.popup.getContext(), listener.popup.payType, type -> listener.selectPayMethod(type));
    }

    private void selectPayMethod(PayType type) {
        popup.setPayMethod(type);
    }

    static {
        // staticPart is built once when the class loads, before any click can reach onClick.
        initPointcut();
    }

    public static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("ShopResellOrderPayPopup.java", PayMethodClickListener.class);
        staticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.brirelio.shopmodule.ui.popup.ShopResellOrderPayPopup$3", "android.view.View", "v", "", "void"),
                200);
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
