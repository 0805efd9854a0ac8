package app.core;

import android.view.View;

import com.brirelio.qeforce.PrivacyLinkSpan;

/**
 * The body of the privacy link's click (openPrivacyPolicy) as a closure; constructor args: span,
 * view, join point.
 */
public class PrivacyClickCommand extends ActionInvoker2 {
    public PrivacyClickCommand(Object[] args) {
        super(args);
    }

    @Override
    public Object execute(Object[] args2) {
        PrivacyLinkSpan.openPrivacyPolicy((PrivacyLinkSpan) args[0], (View) args[1], (ActionCallback) args[2]);
        return null;
    }
}
