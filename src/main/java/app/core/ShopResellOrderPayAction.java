/*
 * Task that starts resell-order payment through the popup listener, using its stored arguments,
 * which must be a listener, a View and an ActionCallback, in order.
 */
package app.core;

import android.view.View;

import com.brirelio.shopmodule.ui.popup.ShopResellOrderPayPopup;

public class ShopResellOrderPayAction extends BaseTask2{

    public ShopResellOrderPayAction(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] args) {
        ShopResellOrderPayPopup.PayMethodClickListener.pay(
                (ShopResellOrderPayPopup.PayMethodClickListener)arguments[0],
                (View)arguments[1],
                (ActionCallback)arguments[2]);
        return null;
    }
}
