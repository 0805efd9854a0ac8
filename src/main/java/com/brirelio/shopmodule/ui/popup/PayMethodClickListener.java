package com.brirelio.shopmodule.ui.popup;

import android.view.View;

import app.core.ActionCallback;
import app.core.AspectWeaver;
import app.core.CallbackMarker;
import app.core.JoinPointFactory;
import app.core.ShopOrderPayAction;

import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.pay.PayType;

import java.lang.annotation.Annotation;

import org.aspectj.lang.a;

/**
 * Click handler for the pay method row. The click goes through AspectWeaver.around, and the picker
 * opens in showPayMethodPopup.
 */
public class PayMethodClickListener implements View.OnClickListener {
    public static ActionCallback.StaticPart joinPointStaticPart = null;
    public static Annotation annotation;

    public final ShopOrderPayPopup owner;

    static {
        preClinit();
    }

    public PayMethodClickListener(ShopOrderPayPopup owner) {
        this.owner = owner;
    }

    public static void preClinit() {
        JoinPointFactory factory = new JoinPointFactory("ShopOrderPayPopup.java", PayMethodClickListener.class);
        joinPointStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brirelio.shopmodule.ui.popup.ShopOrderPayPopup$3", "android.view.View", "v", "", "void"), 250);
    }

    // 由切面代理执行，实际逻辑在 showPayMethodPopup 中
    @CallbackMarker
    @Override
    public void onClick(View view) {
        try {
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this, view);
            AspectWeaver weaver = AspectWeaver.aspectOf();
            Object[] args = {this, view, joinPoint};
            a proceedingJoinPoint = new ShopOrderPayAction(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = PayMethodClickListener.annotation;
            if (annotation == null) {
                // Looked up by reflection once, then cached in the static field.
                annotation = PayMethodClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(CallbackMarker.class);
                PayMethodClickListener.annotation = annotation;
            }
            weaver.around(proceedingJoinPoint, (CallbackMarker) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void showPayMethodPopup(PayMethodClickListener payMethodClickListener, View view, ActionCallback aspectJ) {
        // The picker starts at the popup's current payType. The choice comes back through
        // changePayMethod, since setPayMethod is private.
        OrderPayMethodPopup.show(payMethodClickListener.owner.getContext(), payMethodClickListener.owner.payType, payTypeNew -> payMethodClickListener.applyPayType(payTypeNew));
    }

    private void applyPayType(PayType payTypeNew) {
        ShopOrderPayPopup.changePayMethod(owner, payTypeNew);
    }

    /**
     * Passes any Throwable, checked ones included, out unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
