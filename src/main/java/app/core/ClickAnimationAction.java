package app.core;

import android.view.View;

public class ClickAnimationAction extends ActionInvoker2 {

    public ClickAnimationAction(Object[] args) {
        super(args);
    }

    /**
     * params is ignored. The stored args must be a span, a view and a callback in that order, or
     * the casts throw ClassCastException.
     */
    @Override
    public Object execute(Object[] params) {
        VipServiceAgreementSpan.scheduleVipServiceAgreementOpen(
                (VipServiceAgreementSpan)args[0],
                (View)args[1],
                (ActionCallback)args[2]
        );
        return null;
    }
}
