/*
 * Calls BuyNoticeSpan.openBuyNoticeBody with the span, view and callback stored in args 0 to 2,
 * ignoring execute's own argument and returning null.
 */
package app.core;

import android.view.View;

public class ViewActionTask extends ActionInvoker2 {
    public ViewActionTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object execute(Object[] objArr) {
        BuyNoticeSpan.openBuyNoticeBody((BuyNoticeSpan) this.args[0], (View) this.args[1], (ActionCallback) this.args[2]);
        return null;
    }
}
