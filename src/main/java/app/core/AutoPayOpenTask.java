package app.core;

import android.view.View;

public class AutoPayOpenTask extends BaseTask2 {
    public AutoPayOpenTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // Args must be ordered span, view, callback; the span's onClick is the body it runs.
        ((AutoPayAgreementSpan) this.args[0]).onClick((View) this.args[1]);
        return null;
    }
}
