/*
 * Turns the privacy policy name inside the login privacy sentence into a tappable link, styled and
 * dispatched like the agreement link. The span draws in a fixed gray with no underline or
 * background. A tap sends the span, the view and a join point to the aspect handler's aroundClick
 * through a LoginClickAction closure. openPrivacy is the action behind it, opening the privacy
 * page via the router with the span's text as its title.
 */
package com.brirelio.loginmodule.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.AspectHandler;
import app.core.CallbackMarker;
import app.core.JoinPointFactory;
import app.core.JoinPointInfo;
import app.core.LoginClickAction;
import app.core.ServiceLocator;

import com.brirelio.basemodule.helper.AppConfigModuleHelper;
import com.brirelio.loginmodule.R;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

public class PrivacySpan extends ClickableSpan {
    /**
     * Only used to resolve the link color while drawing.
     */
    public final LoginActivity activity;
    /**
     * The privacy policy name as shown in the sentence, reused as the page title.
     */
    public final String title;

    public PrivacySpan(LoginActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // The gray is resolved from the activity's resources on each redraw.
        ds.setColor(activity.getResources().getColor(R.color.common_text_night_gray_color));
        ds.setUnderlineText(false);
        // A zero background color keeps the link text from getting a background fill.
        ds.bgColor = 0;
    }

    @Override
    @CallbackMarker
    public void onClick(@NonNull View widget) {
        // Runs openPrivacy through the CallbackMarker aspect.
        try {
            // joinPointPart is set by the static initializer at class load, before any tap can
            // reach here.
            JoinPointInfo joinPoint = JoinPointFactory.makeJP(joinPointPart, this, this, widget);
            AspectHandler aspectHandler = AspectHandler.aspectOf();
            Object[] state = {this, widget, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new LoginClickAction(state).link(69648);
            // The annotation is looked up once by reflection and cached statically for later taps.
            Annotation annotation = PrivacySpan.clickAnnotation;
            if (annotation == null) {
                annotation = PrivacySpan.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(CallbackMarker.class);
                PrivacySpan.clickAnnotation = annotation;
            }
            aspectHandler.aroundClick(proceedingJoinPoint, (CallbackMarker) annotation);
        } catch (Throwable thrown) {
            // Rethrows the caught Throwable unchanged, checked or not, through the erased generic
            // cast.
            throw sneakyThrow(thrown);
        }
    }


    public static JoinPointInfo.Part joinPointPart;
    public static Annotation clickAnnotation;

    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("LoginActivity.java", PrivacySpan.class);

        // Describes onClick taking one View named widget and returning void, used for every join
        // point made in onClick.
        joinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brirelio.loginmodule.ui.LoginActivity$3", "android.view.View",
                        "widget", "", "void"), 442);
    }

    public static final void openPrivacy(PrivacySpan span, View widget, JoinPointInfo joinPoint) {
        // The privacy page address is read from the app config helper when the tap happens.
        ServiceLocator.getRouter().openWebPage(span.title, AppConfigModuleHelper.instance.getPrivacy());
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once when the class loads so joinPointPart is ready before the first tap.
        PrivacySpan.initJoinPoints();
    }
}
