/*
 * A Runnable that the pay popup posts 30 ms after the member-card row is tapped; it opens the
 * coupon picker and writes the chosen card back into the popup. run goes through
 * AspectWeaver.around in the same way as the agreement span, and the work lands in
 * showCouponPopup. That method does nothing if the popup was dismissed in the meantime. The chosen
 * card replaces owner.memberCard, and refreshCoinView recomputes every amount from it.
 */
package com.brirelio.shopmodule.ui.popup;

import app.core.ActionCallback;
import app.core.AspectWeaver;
import app.core.CallbackMarker;
import app.core.CouponPopupAction;
import app.core.JoinPointFactory;

import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

public class CouponPopupTask implements Runnable {
    /**
     * Created once in the static initializer, and reused by each run to build its join point.
     */
    public static ActionCallback.StaticPart joinPointStaticPart = null;
    /**
     * Caches run's CallbackMarker annotation after the first lookup.
     */
    public static Annotation annotation;

    public final ShopOrderPayPopup owner;

    static {
        preClinit();
    }

    public CouponPopupTask(ShopOrderPayPopup owner) {
        this.owner = owner;
    }

    public static void preClinit() {
        JoinPointFactory factory = new JoinPointFactory("ShopOrderPayPopup.java", CouponPopupTask.class);
        joinPointStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSig("1", "run", "com.brirelio.shopmodule.ui.popup.ShopOrderPayPopup$2", "", "", "", "void"), 213);
    }

    // 由切面代理执行，实际逻辑在 showCouponPopup 中
    @CallbackMarker
    @Override
    public void run() {
        try {
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this);
            AspectWeaver weaver = AspectWeaver.aspectOf();
            Object[] args = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new CouponPopupAction(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = CouponPopupTask.annotation;
            if (annotation == null) {
                // The checked NoSuchMethodException this can raise is passed on unchanged by
                // rethrow.
                annotation = CouponPopupTask.class.getDeclaredMethod("run").getAnnotation(CallbackMarker.class);
                CouponPopupTask.annotation = annotation;
            }
            weaver.around(proceedingJoinPoint, (CallbackMarker) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void showCouponPopup(CouponPopupTask couponPopupTask, ActionCallback aspectJ) {
        if (couponPopupTask.owner.isDismiss()) {
            return;
        }

        // Passes the current card id, or an empty string when none is chosen, so the picker can
        // mark the selection. The picker's height follows the owner's container.
        ShopOrderPayCouponPopup.show(
                couponPopupTask.owner.getContext(),
                couponPopupTask.owner.container.getHeight(),
                couponPopupTask.owner.orderNo,
                couponPopupTask.owner.memberCard != null ? couponPopupTask.owner.memberCard.getMemberCardId() : "",
                bean -> couponPopupTask.applyMemberCard(bean)
        );
    }

    private void applyMemberCard(YfsCardBean yfsCardBean) {
        // The card must be set before refreshCoinView runs, because buildCouponText,
        // buildDiscountText and getBalance all read memberCard.
        owner.memberCard = yfsCardBean;
        owner.refreshCoinView();
    }

    /**
     * An unchecked cast to T rethrows the original Throwable without wrapping it. The return type
     * only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
