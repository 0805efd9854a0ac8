package com.brirelio.shopmodule.ui.popup;

import android.view.View;

import app.core.SingleClick;

import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.pay.PayType;

public class PayMethodClickListener implements View.OnClickListener {

    private final ShopOtherPayPopup popup;

    public PayMethodClickListener(ShopOtherPayPopup popup) {
        this.popup = popup;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Opens the picker preselected on the popup's current payType. The choice goes back
        // through setPayMethod, which updates both the field and the label.
        showPayMethodPicker(this, v);
    }

    private void onPayMethodSelected(PayType currentPayType) {
        popup.setPayMethod(currentPayType);
    }

    private static void showPayMethodPicker(PayMethodClickListener listener, View view) {
        OrderPayMethodPopup.show(listener.popup.getContext(), listener.popup.payType,
                payType -> listener.onPayMethodSelected(payType));
    }
}
