/*
 * Runnable that the pay popup posts with a delay. Its run method works like the popup's click
 * handlers: it builds a join point from staticPart, puts it in a state array together with the
 * task, and passes that array and the cached CallbackMarker annotation to AspectWeaver's around
 * advice. dismissAdvice receives the task and the join point and calls isDismiss on the task's
 * popup.
 */
package com.brirelio.shopmodule.ui.popup;

import app.core.ActionCallback;
import app.core.AspectWeaver;
import app.core.CallbackMarker;
import app.core.DismissJoinPoint;
import app.core.JoinPointFactory;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

public class DelayedDismissTask implements Runnable {
    /**
     * Filled by the static initializer, so it is ready before any run call uses it.
     */
    public static ActionCallback.StaticInfo staticPart = null;
    public static Annotation markerAnnotation;
    /**
     * The popup that dismissAdvice acts on.
     */
    public final ShopResellOrderPayPopup popup;

    public DelayedDismissTask(ShopResellOrderPayPopup popup) {
        this.popup = popup;
    }

    @Override
    @CallbackMarker
    public void run() {
        try {
            // 构造连接点并交给切面处理
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(staticPart, this, this);
            AspectWeaver aspect = AspectWeaver.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new DismissJoinPoint(state).linkClosureAndJoinPoint(69648);
            Annotation marker = markerAnnotation;
            if (marker == null) {
                // The reflection lookup runs only while the cache is empty, which is normally just
                // on the first run.
                marker = DelayedDismissTask.class.getDeclaredMethod("run").getAnnotation(CallbackMarker.class);
                markerAnnotation = marker;
            }
            aspect.around(proceedingJoinPoint, (CallbackMarker) marker);
        } catch (Throwable throwable) {
            // Checked exceptions from the lookup or from the advice pass through unchanged.
            throw sneakyThrow(throwable);
        }
    }

    public static final void dismissAdvice(DelayedDismissTask task, ActionCallback joinPoint) {
        task.popup.isDismiss();
    }

    static {
        initPointcut();
    }

    public static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("ShopResellOrderPayPopup.java", DelayedDismissTask.class);
        staticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "run", "com.brirelio.shopmodule.ui.popup.ShopResellOrderPayPopup$2", "", "", "", "void"),
                169);
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is not checked, so the throwable is rethrown as it is.
        throw (T) thrown;
    }

}
