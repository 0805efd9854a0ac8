/*
 * Handles taps on the pay-method row of VipPayPopup by routing onClick through
 * CallbackMarkerAspect instead of running it directly. A static initializer builds the join-point
 * signature once. Each click then wraps this listener, the view and that signature into a join
 * point, caches the method's CallbackMarker annotation on first use, and calls the aspect's around
 * advice. openPayMethodPicker shows OrderPayMethodPopup for the popup's current pay type and
 * applies the pick through selectAliPay, which writes back into the popup.
 */
package com.brirelio.usermodule.ui.popup;

import android.view.View;

import app.core.ActionCallback;
import app.core.CallbackMarker;
import app.core.CallbackMarkerAspect;
import app.core.JoinPointFactory;
import app.core.JoinPointProxy;

import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.pay.PayType;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Listener for the pay-method row. onClick does not open the picker itself. It packages the call
 * as a join point and hands it to CallbackMarkerAspect along with this method's CallbackMarker
 * annotation.
 */
public class PayMethodClickListener implements View.OnClickListener {

    public final VipPayPopup popup;

    public PayMethodClickListener(VipPayPopup popup) {
        this.popup = popup;
    }

    @Override
    @CallbackMarker
    public void onClick(View v) {
        try {
            // Relies on joinPointSignature, which the static block sets before any instance can
            // exist.
            ActionCallback joinPoint = JoinPointFactory.createJoinPoint(joinPointSignature, this, this, v);
            CallbackMarkerAspect interceptor = CallbackMarkerAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // args keeps the order listener, view, join point, matching the parameters of
            // openPayMethodPicker.
            ProceedingJoinPoint linkedJoinPoint = new JoinPointProxy(args).link(69648);
            Annotation annotation = clickAnnotation;
            // The annotation lookup is reflective, so its result is kept in the static
            // clickAnnotation and done only on the first click.
            if (annotation == null) {
                annotation = PayMethodClickListener.class
                        .getDeclaredMethod("onClick", View.class)
                        .getAnnotation(CallbackMarker.class);
                clickAnnotation = annotation;
            }
            interceptor.around(linkedJoinPoint, (CallbackMarker) annotation);
        } catch (Throwable thrown) {
            // Rethrows any Throwable as it is, checked or not, because onClick cannot declare
            // checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // 打开支付方式选择弹框, 选择后切换为支付宝
    public static final void openPayMethodPicker(PayMethodClickListener payMethodClickListener, View view, ActionCallback joinPoint) {
        // Context and current payType come from the popup this listener holds, and the lambda is
        // how a pick reaches back into that popup.
        OrderPayMethodPopup.showSingle(payMethodClickListener.popup.getContext(), payMethodClickListener.popup.payType, true, payType -> payMethodClickListener.selectAliPay(payType));
    }

    public static Annotation clickAnnotation;

    public static ActionCallback.StaticInfo joinPointSignature = null;

    static {
        initJoinPoints();
    }

    /**
     * Runs once from the static block and fills joinPointSignature, which onClick reads on every
     * tap.
     */
    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("VipPayPopup.java", PayMethodClickListener.class);
        joinPointSignature = factory.createStaticPart(
                "method-execution",
                factory.createMethodSignature(
                        "1",
                        "onClick",
                        "com.brirelio.usermodule.ui.popup.VipPayPopup$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                107
        );
    }

    /**
     * Goes through setPayMethodOf, so the popup's payType and the row's label change together.
     */
    private void selectAliPay(PayType payType) {
        VipPayPopup.setPayMethodOf(popup, PayType.ALI);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
