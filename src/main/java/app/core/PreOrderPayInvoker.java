/*
 * Replays PayMethodClickListener.showPayMethodPopup with the listener, view and callback held in
 * state[0..2]. run ignores its own args and always returns null.
 */
package app.core;

import android.view.View;

import com.brirelio.shopmodule.ui.popup.ShopPreOrderPayPopup.PayMethodClickListener;

public class PreOrderPayInvoker extends ActionInvoker2 {

    public PreOrderPayInvoker(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] args) {
        PayMethodClickListener.showPayMethodPopup((PayMethodClickListener) state[0], (View) state[1], (ActionCallback) state[2]);
        return null;
    }
}
