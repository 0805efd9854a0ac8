package app.core;

import android.view.View;

import com.brirelio.shopmodule.ui.popup.AgreementClickableSpan;

/**
 * The woven closure of AgreementClickableSpan.onClick: opens the purchase agreement when the
 * advice proceeds.
 */
public class AgreementJoinPoint extends BaseTask2 {

    public AgreementJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] args) {
        AgreementClickableSpan.openAgreementDelayed((AgreementClickableSpan) arguments[0], (View) arguments[1], (ActionCallback) arguments[2]);
        return null;
    }
}
