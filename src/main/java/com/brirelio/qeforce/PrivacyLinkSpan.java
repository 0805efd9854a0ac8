/*
 * Makes the privacy-policy marker placed by SplashActivity a tappable, un-underlined link in the
 * primary color. onClick builds a join point from staticPart for the click, looks up and caches
 * the method's @CallbackMarker annotation, and lets AspectRunner.aroundClick run around it.
 * openPrivacyPolicy accepts the span, view and join point packed into that args array. It hands
 * the span's title and the privacy URL from AppConfigModuleHelper to openUrl.
 */
package com.brirelio.qeforce;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.ActionCallback;
import app.core.AspectRunner;
import app.core.CallbackMarker;
import app.core.JoinPointFactory;
import app.core.PrivacyClickCommand;
import app.core.ServiceLocator;

import com.brirelio.basemodule.helper.AppConfigModuleHelper;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

public class PrivacyLinkSpan extends ClickableSpan {
    /**
     * Assigned in the static block, before any PrivacyLinkSpan exists.
     */
    public static ActionCallback.StaticPart staticPart = null;
    /**
     * Null until the first onClick stores the reflected annotation here.
     */
    public static Annotation clickMarker;
    public final SplashActivity activity;
    public final String title;

    static {
        initStaticPart();
    }

    public PrivacyLinkSpan(SplashActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    // Describes the onClick execution join point used by the click aspect.
    public static void initStaticPart() {
        JoinPointFactory factory = new JoinPointFactory("SplashActivity.java", PrivacyLinkSpan.class);
        staticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.brirelio.qeforce.PrivacyLinkSpan", "android.view.View", "widget", "",
                "void"), 148);
    }

    @Override
    @CallbackMarker
    public void onClick(@NonNull View view) {
        // Routes the click through the aspect bound to @CallbackMarker.
        try {
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(staticPart, this, this, view);
            AspectRunner runner = AspectRunner.getInstance();
            Object[] args = {this, view, joinPoint};
            // The command object receives the span, view and join point in that order.
            ProceedingJoinPoint proceedingJoinPoint = new PrivacyClickCommand(args).linkClosureAndJoinPoint(69648);
            Annotation marker = clickMarker;
            if (marker == null) {
                // Reflection runs only while the cache is empty; its checked exceptions go to the
                // catch below.
                marker = PrivacyLinkSpan.class.getDeclaredMethod("onClick", View.class).getAnnotation(CallbackMarker.class);
                clickMarker = marker;
            }
            runner.aroundClick(proceedingJoinPoint, (CallbackMarker) marker);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.basePrimary));

        ds.setUnderlineText(false);
        // A background color of zero is transparent, so no box is drawn behind the link text.
        ds.bgColor = 0;
    }


    public static final void openPrivacyPolicy(PrivacyLinkSpan privacyLinkSpan, View view, ActionCallback joinPoint) {
        ServiceLocator.getInstance().openUrl(privacyLinkSpan.title, AppConfigModuleHelper.instance.getPrivacy());
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so any throwable, checked or not, leaves the
        // caller unwrapped.
        throw (T) thrown;
    }

}
