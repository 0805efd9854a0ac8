package app.core;

import android.view.View;

public class AutoPayOpenTask extends BaseTask2 {
    public AutoPayOpenTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // Args must be ordered span, view, callback; any other type throws ClassCastException.
        AutoPayAgreementSpan.scheduleAutoPayAgreementOpen((AutoPayAgreementSpan) this.args[0], (View) this.args[1], (ActionCallback) this.args[2]);
        return null;
    }
}
