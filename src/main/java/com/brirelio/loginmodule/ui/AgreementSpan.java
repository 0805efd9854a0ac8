/*
 * Turns the agreement name inside the login privacy sentence into a tappable link. The span draws
 * itself in a fixed gray with no underline and no background. A tap is not handled directly: the
 * span, the tapped view and a join point are packed into a closure and passed to the aspect
 * handler's aroundClick. openAgreement is the action behind it, opening the agreement page through
 * the router with the span's text as its title.
 */
package com.brirelio.loginmodule.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.AgreementClickClosure;
import app.core.AspectHandler;
import app.core.CallbackMarker;
import app.core.JoinPointFactory;
import app.core.JoinPointInfo;
import app.core.ServiceLocator;

import com.brirelio.basemodule.helper.AppConfigModuleHelper;
import com.brirelio.loginmodule.R;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

public class AgreementSpan extends ClickableSpan {
    /**
     * Only used to resolve the link color resource while drawing.
     */
    public final LoginActivity activity;
    /**
     * The agreement name as it appears in the sentence, reused as the web page title.
     */
    public final String title;

    public AgreementSpan(LoginActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // The color is resolved from the activity's resources on every redraw, so it follows the
        // current resource configuration.
        ds.setColor(activity.getResources().getColor(R.color.common_text_night_gray_color));
        ds.setUnderlineText(false);
        // A zero background color keeps the linked text from getting a fill behind it.
        ds.bgColor = 0;
    }

    @Override
    @CallbackMarker
    public void onClick(@NonNull View widget) {
        // Runs openAgreement through the CallbackMarker aspect.
        try {
            // joinPointPart is filled by the static initializer when the class loads, so it is
            // already set before any span can be clicked.
            JoinPointInfo joinPoint = JoinPointFactory.makeJP(joinPointPart, this, this, widget);
            AspectHandler aspectHandler = AspectHandler.aspectOf();
            Object[] state = {this, widget, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AgreementClickClosure(state).link(69648);
            // The CallbackMarker annotation is found once by reflection and cached in a static
            // field, so later clicks skip the lookup.
            Annotation annotation = clickAnnotation;
            if (annotation == null) {
                annotation = AgreementSpan.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(CallbackMarker.class);
                clickAnnotation = annotation;
            }
            aspectHandler.aroundClick(proceedingJoinPoint, (CallbackMarker) annotation);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable unwrapped, even a checked one, because
            // the cast to T is erased; its return type only lets it follow throw.
            throw sneakyThrow(thrown);
        }
    }


    public static JoinPointInfo.Part joinPointPart;
    public static Annotation clickAnnotation;

    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("LoginActivity.java", AgreementSpan.class);

        // Describes onClick taking one View named widget and returning void, as the static part
        // for every join point made in onClick.
        joinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brirelio.loginmodule.ui.LoginActivity$4", "android.view.View",
                        "widget", "", "void"), 458);
    }

    public static final void openAgreement(AgreementSpan span, View widget, JoinPointInfo joinPoint) {
        // The page address comes from the app config helper's agreement setting at the moment of
        // the click, not when the span was built.
        ServiceLocator.getRouter().openWebPage(span.title, AppConfigModuleHelper.instance.getAgreement());
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once per class load, before any onClick can use joinPointPart.
        AgreementSpan.initJoinPoints();
    }
}
