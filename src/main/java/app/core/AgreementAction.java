package app.core;

import android.view.View;

import com.brirelio.shopmodule.ui.popup.AgreementSpan;

/**
 * The woven closure of AgreementSpan.onClick: opens the purchase agreement when the advice
 * proceeds.
 */
public class AgreementAction extends BaseTask2 {

    public AgreementAction(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] args) {
        AgreementSpan.openAgreementDelayed((AgreementSpan) arguments[0], (View) arguments[1], (ActionCallback) arguments[2]);
        return null;
    }
}
