/*
 * Runs PrivacySpan.openPrivacy with the span, view and join-point info held in state slots 0 to 2,
 * ignores run's own args, and returns null.
 */
package app.core;

import android.view.View;

import com.brirelio.loginmodule.ui.PrivacySpan;

public class LoginClickAction extends ActionInvoker2 {
    public LoginClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // 0=>this 1=>view 2=>ActionCallback
        PrivacySpan.openPrivacy((PrivacySpan) this.state[0], (View) this.state[1], (JoinPointInfo) this.state[2]);
        return null;
    }
}
