package app.core;

import android.view.View;

import com.brirelio.loginmodule.ui.AgreementSpan;

/**
 * The body of AgreementSpan.onClick, run when the click aspect lets the click proceed.
 */
public class AgreementClickClosure extends ActionInvoker2 {

    public AgreementClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // 0=>span 1=>widget 2=>join point
        AgreementSpan.openAgreement((AgreementSpan) this.state[0], (View) this.state[1], (JoinPointInfo) this.state[2]);
        return null;
    }
}
