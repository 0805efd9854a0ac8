/*
 * Defers a pay-method picker call: the parameters stored at construction are unpacked and passed
 * to showPayMethodPicker when the task executes.
 */
package app.core;

import android.view.View;

import com.brirelio.shopmodule.ui.popup.ShopOtherPayPopup;

/**
 * 以保存的参数调用 showPayMethodPicker
 */
public class OtherPayTask extends BaseTask2 {

    public OtherPayTask(Object[] params) {
        super(params);
    }

    @Override
    public Object execute(Object[] params) {
        // Uses the stored args, not the execute parameters; they must hold the listener, view and
        // callback at indexes 0 to 2, or the casts fail.
        Object[] args = this.args;
        ShopOtherPayPopup.PayMethodClickListener.showPayMethodPicker(
                (ShopOtherPayPopup.PayMethodClickListener) args[0], (View) args[1], (ActionCallback) args[2]);
        return null;
    }

}
