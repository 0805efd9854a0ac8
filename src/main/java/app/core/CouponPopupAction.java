package app.core;

import com.brirelio.shopmodule.ui.popup.CouponPopupTask;

/**
 * The woven closure of CouponPopupTask.run: opens the coupon picker when the advice proceeds.
 */
public class CouponPopupAction extends BaseTask2 {

    public CouponPopupAction(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] args) {
        CouponPopupTask.showCouponPopup((CouponPopupTask) arguments[0], (ActionCallback) arguments[1]);
        return null;
    }
}
