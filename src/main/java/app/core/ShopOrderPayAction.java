/*
 * Task that opens the shop order pay-method popup from its stored arguments, which must be a
 * listener, a View and an ActionCallback, in that order.
 */
package app.core;

import android.view.View;

import com.brirelio.shopmodule.ui.popup.ShopOrderPayPopup;

public class ShopOrderPayAction extends BaseTask2{

    public ShopOrderPayAction(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] args) {
        ShopOrderPayPopup.PayMethodClickListener.showPayMethodPopup(
                (ShopOrderPayPopup.PayMethodClickListener)arguments[0],
                (View)arguments[1],
                (ActionCallback)arguments[2]);
        return null;
    }
}
