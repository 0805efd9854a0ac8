package app.core;

import android.view.View;

public class ClickAnimationAction extends ActionInvoker2 {

    public ClickAnimationAction(Object[] args) {
        super(args);
    }

    /**
     * params is ignored. The stored args must be a span, a view and a callback in that order, or
     * the casts throw ClassCastException; the span's onClick is the body it runs.
     */
    @Override
    public Object execute(Object[] params) {
        ((VipServiceAgreementSpan) args[0]).onClick((View) args[1]);
        return null;
    }
}
