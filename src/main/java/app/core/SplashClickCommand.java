/*
 * Opens the user agreement with the constructor's arguments as span, view and callback; execute
 * ignores its own argument and returns null.
 */
package app.core;

import android.view.View;

import com.brirelio.qeforce.AgreementLinkSpan;

public class SplashClickCommand extends ActionInvoker2 {
    public SplashClickCommand(Object[] args) {
        super(args);
    }

    @Override
    public Object execute(Object[] args2) {
        AgreementLinkSpan.openUserAgreement((AgreementLinkSpan) args[0],
                (View) args[1], (ActionCallback) args[2]);

        return null;
    }
}
